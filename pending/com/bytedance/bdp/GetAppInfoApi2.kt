package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

/**
 * Adds no members of its own. It answers with the data from AppInfoModule.getAppInfo() as the
 * success payload and never calls a failure callback.
 */
class GetAppInfoApi2(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity)
    : ApiHandlerBase2(sandboxAppApiRuntime, apiInfoEntity){
    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo) {
        var appInfo = CallbackParamBuilder.builder().setAppInfo(this.getContext().getService(AppInfoModule::class.java).getAppInfo().getData()).build()
        this.callbackOk(appInfo);
    }
}

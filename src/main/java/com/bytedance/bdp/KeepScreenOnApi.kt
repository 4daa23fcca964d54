package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class KeepScreenOnApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    BaseParamApi(sandboxAppApiRuntime, apiInfoEntity) {
    override fun invoke(paramParser: ParamParser, apiInvokeInfo: ApiInvokeInfo) {
        // Forwards the parsed flag to the app info module. the call answers ok only on success;
        // other outcomes keep ApiResultHandler's handling.
        this.runtime.getService2(AppInfoModule::class.java).keepScreenOnManager.setKeepScreenOn(
            paramParser.keepScreenOn,
            object : ApiResultHandler(this@KeepScreenOnApi) {
                override fun onSuccess() {
                    callbackOk()
                }
            }
        )
    }
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.tt.miniapphost.AppBrandLogger

/**
 * The systemLog API: writes the call's params to the app's log, under its "tag" when it has one.
 */
class SystemLogApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    SyncApiHandlerBase(apiRuntime, apiInfoEntity) {

    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val tag = apiInvokeInfo.getParam("tag", String::class.java) as? String ?: apiName
        AppBrandLogger.i(tag, apiInvokeInfo.getParams().toJson())
        return buildOkResult()
    }
}

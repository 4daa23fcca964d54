package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

/**
 * Base of setKeepScreenOn: reads the required Boolean keepScreenOn; a missing or non-Boolean value
 * fails the call before invoke(paramParser, ...) runs.
 */
abstract class BaseParamApi(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity) {
    abstract fun invoke(paramParser: ParamParser, apiInvokeInfo: ApiInvokeInfo)

    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val paramParser = ParamParser(apiInvokeInfo)
        val error = paramParser.error
        if (error != null) {
            callbackResult(error)
        } else {
            invoke(paramParser, apiInvokeInfo)
        }
    }

    class ParamParser(apiInvokeInfo: ApiInvokeInfo) {
        var error: ApiResult? = null
        val keepScreenOn: Boolean

        init {
            val value = apiInvokeInfo.getParam("keepScreenOn", java.lang.Boolean::class.java)
            keepScreenOn = value == true
            if (value !is Boolean) {
                error = if (value == null) ApiErrors.ErrorFactory.missingParam(apiInvokeInfo.apiName, "keepScreenOn")
                else ApiErrors.ErrorFactory.invalidParamType(apiInvokeInfo.apiName, "keepScreenOn", "Boolean")
            }
        }
    }
}

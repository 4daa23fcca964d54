package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONObject

/**
 * Base of callHostMethod: reads the required String "method" and the optional JSONObject "extra";
 * a missing or mistyped method ends the call with the parameter error, else the subclass takes it.
 */
abstract class InvokeHostMethodApiBase(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity) {
    class ApiRequest(apiInvokeInfo: ApiInvokeInfo) {
        var method: String = ""
            private set
        val extra: JSONObject? = apiInvokeInfo.getParam("extra", JSONObject::class.java) as? JSONObject
        var error: ApiResult? = null
            private set

        init {
            val value = apiInvokeInfo.getParam("method", String::class.java)
            if (value is String) {
                method = value
            } else {
                error = if (value == null) ApiErrorHelper.buildParamsIsNull(apiInvokeInfo.apiName, "method")
                else ApiErrorHelper.buildParamTypeInvalid(apiInvokeInfo.apiName, "method", "String")
            }
        }
    }

    abstract fun handle(paramParser: ApiRequest, apiInvokeInfo: ApiInvokeInfo)

    final override fun handle(apiInvokeInfo: ApiInvokeInfo) {
        val request = ApiRequest(apiInvokeInfo)
        request.error?.let {
            callbackResult(it)
            return
        }
        handle(request, apiInvokeInfo)
    }
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

/**
 * Base of the handlers that open a user's profile: reads the required String "id"; a missing or
 * mistyped id ends the call with the parameter error, else handleOpenUserProfile takes the call.
 */
abstract class AbstractOpenProfileApi(apiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity) {
    class ParamParser(apiInvokeInfo: ApiInvokeInfo) {
        val id: String?
        var error: ApiResult? = null

        init {
            val value = apiInvokeInfo.getParam("id", String::class.java)
            id = value as? String
            if (id == null) {
                error = if (value == null) ApiErrorHelper.ErrorFactory.paramRequired(apiInvokeInfo.apiName, "id")
                else ApiErrorHelper.ErrorFactory.paramTypeInvalid(apiInvokeInfo.apiName, "id", "String")
            }
        }
    }

    abstract fun handleOpenUserProfile(paramParser: ParamParser, apiInvokeInfo: ApiInvokeInfo)

    final override fun dispatch(apiInvokeInfo: ApiInvokeInfo) {
        val paramParser = ParamParser(apiInvokeInfo)
        val error = paramParser.error
        if (error != null) callbackResult(error) else handleOpenUserProfile(paramParser, apiInvokeInfo)
    }

    fun buildFailResult(): ApiResult = buildFailResult("fail")
}

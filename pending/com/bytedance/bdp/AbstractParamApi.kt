/*
 * Handles an API call that needs two parameters. handleApiInvoke builds an ApiParamParser from the
 * call and stops with handleError if the parser recorded an error. Otherwise it passes
 * requestTaskId and operationType to operateRequestTask on the runtime's BaseContextApi service,
 * then reports success through callbackOk. The parser reads both values in its init block, so a
 * parser with no parseError holds non-null values for both, which is why the !! calls below cannot
 * fail.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallResult
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException

/**
 * 带参数的 API：先解析参数，参数不合法时直接返回错误。
 */
abstract class AbstractParamApi constructor(apiContext: ApiContext?, apiInfoEntity: ApiInfo?) : BaseApiHandler2(apiContext, apiInfoEntity) {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    @Throws(JSONException::class)
    final override fun handleApiInvoke(apiCallInfo: ApiCallInfo) {
        // When PatchProxy reports support for this call, the call is dispatched through it and the
        // parsing below is skipped.
        if (PatchProxy.isSupport(arrayOf(apiCallInfo), this, changeQuickRedirect, false, 2337, arrayOf<Class<*>>(ApiCallInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(apiCallInfo), this, changeQuickRedirect, false, 2337, arrayOf<Class<*>>(ApiCallInfo::class.java), Void.TYPE)
            return
        }
        val defaultParser = ApiParamParser(apiCallInfo)
        if (defaultParser.parseError != null) {
            handleError(defaultParser.parseError!!)
            return
        }
        // The cast requires the concrete subclass to also be a GenericApiAdapter; otherwise it
        // throws ClassCastException.
        val apiHandler = this as GenericApiAdapter
        val baseApi: ContextBase = apiHandler.getApiRuntime().getService(BaseContextApi::class.java)
        baseApi.operateRequestTask(defaultParser.requestTaskId!!, defaultParser.operationType!!)
        apiHandler.callbackOk()
    }

    /**
     * 解析 requestTaskId 与 operationType，出错时记录最后一个参数错误
     */
    class ApiParamParser @Throws(JSONException::class) constructor(apiCallInfo: ApiCallInfo) {

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

        }

        val requestTaskId: Int?

        val operationType: String?

        var parseError: ApiCallResult? = null
            private set

        /**
         * Each parameter is checked on its own and both checks always run, so when both are bad
         * the operationType error overwrites the requestTaskId one. For example, a missing
         * requestTaskId plus a numeric operationType leaves only the type-invalid error for
         * operationType.
         */
        init {
            var result: Any?
            val apiName = apiCallInfo.getApiName()
            // Int::class.javaObjectType asks for java.lang.Integer. A null result is reported as a
            // required parameter, and any non-Int result is reported as the wrong type.
            result = apiCallInfo.getParam("requestTaskId", Int::class.javaObjectType)
            if (result is Int) {
                requestTaskId = result
            } else {
                parseError = if (result == null) ApiCommonErrorCode.Companion.buildParamsIsRequired(apiName, "requestTaskId") else
                    ApiCommonErrorCode.Companion.buildParamTypeInvalid(apiName, "requestTaskId", "Integer")
                requestTaskId = null
            }

            result = apiCallInfo.getParam("operationType", String::class.java)
            if (result is String) {
                operationType = result
            } else {
                parseError = if (result == null) ApiCommonErrorCode.Companion.buildParamsIsRequired(apiName, "operationType") else
                    ApiCommonErrorCode.Companion.buildParamTypeInvalid(apiName, "operationType", "String")
                operationType = null
            }
        }
    }

}

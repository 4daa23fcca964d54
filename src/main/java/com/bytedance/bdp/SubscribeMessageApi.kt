/*
 * Validates a subscribe-message request, then relays the SubscribeMessageServiceBase outcome to
 * the caller through one of three callbacks on a TypedOperateResultHandler. onSuccess copies the
 * returned string map into the response data. onFailure maps business errors from the
 * TemplateErrorCode enum. onUnhandled covers other outcomes by way of ErrorEntityFactory. That
 * shared helper builds an error entity only for the internal-error and feature-not-supported
 * result types and returns null otherwise, leaving each caller to choose a fallback.
 */
package com.bytedance.bdp

import android.util.ArrayMap
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Checks the template ids (one to three, with a String at index 0) and passes them to SubscribeMessageServiceBase.
 * Each TemplateErrorCode becomes an API error code plus a numeric errCode in the result data.
 */
open class SubscribeMessageApi(sandboxAppApiRuntime: SandboxAppApiRuntime?, apiInfoEntity: ApiInfoEntity?) : SubscribeMsgApi(sandboxAppApiRuntime, apiInfoEntity) {
    /**
     * Runs the checks in order and returns after the first failure, so at most one error response
     * is sent before the service is reached.
     */
    override fun handle(params: SubscribeTemplateParams?, apiInvokeInfo: ApiInvokeInfo?) {
        if (PatchProxy.isSupport(arrayOf(params, apiInvokeInfo), this, changeQuickRedirect, false, 4168, arrayOf<Class<*>>(SubscribeTemplateParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(params, apiInvokeInfo), this, changeQuickRedirect, false, 4168, arrayOf<Class<*>>(SubscribeTemplateParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        // params is dereferenced with !!, so a null params throws here rather than producing an
        // error response.
        val tmplIds = params!!.tmplIds
        // opt(0) checks only the first element's type, so a list whose later ids are not strings
        // still passes. For example, an empty array or [5] fails here with errCode 1002 and API
        // code 20000.
        if (tmplIds == null || tmplIds.length() <= 0 || tmplIds.opt(0) !is String) {
            val errData = JsonDataWrapper()
            errData.put("errCode", 1002)
            fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("invalid params"), 20000).appendData(errData).build())
            return
        } else {
            // Only reached with at least one id. Four ids fail here with errCode 1003 under the
            // same API code 20000, so the two checks differ only in errCode and message.
            if (tmplIds.length() > 3) {
                val errData = JsonDataWrapper()
                errData.put("errCode", 1003)
                fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("template counts out of max bounds"), 20000).appendData(errData).build())
                return
            }
        }
        // This method sends nothing after this point; the response comes from one of the handler's
        // three callbacks.
        runtime().getService<SubscribeMessageServiceBase?>(SubscribeMessageServiceBase::class.java).handle(tmplIds, object : TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode>() {
            override fun onSuccess(obj: ArrayMap<String, String>) {
                if (PatchProxy.isSupport(arrayOf<Any?>(obj), this, changeQuickRedirect, false, 4171, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(obj), this, changeQuickRedirect, false, 4171, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
                    return
                }
                // Each map entry becomes one key-value pair in the response data; for example, a
                // map with two entries yields two keys.
                val m = obj as ArrayMap<String?, String?>?
                val result = JsonDataWrapper()
                // A null or empty map skips the copy but still reaches sendResult, so the caller
                // gets a success with empty data.
                if (m != null && !m.isEmpty()) {
                    for (entry in m.entries) {
                        result.put(entry.key, entry.value)
                    }
                }
                sendResult(result)
            }

            override fun onFailure(bizError: TemplateErrorCode, result: OperateResult<ArrayMap<String, String>, TemplateErrorCode>) {
                if (PatchProxy.isSupport(arrayOf<Any?>(bizError, result), this, changeQuickRedirect, false, 4170, arrayOf<Class<*>>(Enum::class.java, OperateResult::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(bizError, result), this, changeQuickRedirect, false, 4170, arrayOf<Class<*>>(Enum::class.java, OperateResult::class.java), Void.TYPE)
                    return
                }
                val errorCoder = JsonDataWrapper()
                // -1 remains for UNSUPPORTED and any unlisted code, and it is still written into
                // the data.
                var errorCode = -1
                // This first when picks only the numeric errCode, and the second when picks the
                // API message and code. Both must be kept in step when a constant is added; for
                // example, NETWORK_ERROR gives errCode 2001 and API code 21103.
                when (bizError) {
                    TemplateErrorCode.TEMPLATE_INVALID -> errorCode = 1004
                    TemplateErrorCode.TEMPLATE_TYPE_MIXED -> errorCode = 1005
                    TemplateErrorCode.NETWORK_ERROR -> errorCode = 2001
                    TemplateErrorCode.SERVER_ERROR -> errorCode = 2002
                    TemplateErrorCode.AUTH_DENY -> errorCode = 3001
                    TemplateErrorCode.LOGIN_DENY -> errorCode = 3002
                    TemplateErrorCode.COUNT_OUT_OF_LIMIT -> errorCode = 4001
                    TemplateErrorCode.MAIN_SWITCH_OFF -> errorCode = 4002
                    TemplateErrorCode.TEMPLATES_SWITCHES_ALL_OFF -> errorCode = 4003
                    TemplateErrorCode.FORBIDDEN -> errorCode = 4004
                    else -> {}
                }
                // errCode is written before the branch below, so every fail() call carries it in
                // its data.
                errorCoder.put("errCode", errorCode)
                // Any constant listed in neither branch below, other than UNSUPPORTED, falls to
                // the empty else, and no callback is sent for it.
                when (bizError) {
                    TemplateErrorCode.TEMPLATE_INVALID -> {
                        fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("template not exist or invalid"), 21101).appendData(errorCoder).build())
                    }
                    TemplateErrorCode.TEMPLATE_TYPE_MIXED -> {
                        fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("template type not the same"), 21102).appendData(errorCoder).build())
                    }
                    TemplateErrorCode.NETWORK_ERROR -> {
                        fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("network error"), 21103).appendData(errorCoder).build())
                    }
                    TemplateErrorCode.SERVER_ERROR -> {
                        fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("service error"), 21104).appendData(errorCoder).build())
                    }
                    TemplateErrorCode.AUTH_DENY -> {
                        fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("auth deny"), 21105).appendData(errorCoder).build())
                    }
                    TemplateErrorCode.LOGIN_DENY -> {
                        fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("login deny"), 21106).appendData(errorCoder).build())
                    }
                    TemplateErrorCode.COUNT_OUT_OF_LIMIT -> {
                        fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("request count out of limit"), 21107).appendData(errorCoder).build())
                    }
                    TemplateErrorCode.MAIN_SWITCH_OFF -> {
                        fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("main switch off"), 21108).appendData(errorCoder).build())
                    }
                    TemplateErrorCode.TEMPLATES_SWITCHES_ALL_OFF -> {
                        fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("templates switches all off"), 21109).appendData(errorCoder).build())
                    }
                    TemplateErrorCode.FORBIDDEN -> {
                        fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("forbidden"), 21110).appendData(errorCoder).build())
                    }
                    // UNSUPPORTED does not go through fail(). It returns the feature-not-supported
                    // entity (API code 10301, errCode 4005) directly through the callback, so the
                    // errCode -1 data is unused.
                    TemplateErrorCode.UNSUPPORTED -> {
                        // With the factory as it stands, ERROR_FEATURE_NOT_SUPPORTED yields an
                        // entity, so the notHandled branch is reached only if buildError returns
                        // null, for example through a patch.
                        val errorEntity = ErrorEntityFactory.buildError(OperateResultType.ERROR_FEATURE_NOT_SUPPORTED, apiName(), "")
                        if (errorEntity != null) {
                            // apiInvokeInfo!! throws if the invocation info passed to handle was
                            // null.
                            apiInvokeInfo!!.callback(errorEntity)
                        } else {
                            notHandled("onBusinessError")
                        }
                    }
                    else -> {}
                }
            }

            // Receives outcomes that the handler did not route to onSuccess or onFailure. Unlike
            // onFailure, both of its branches send a response.
            override fun onUnhandled(result: OperateResult<ArrayMap<String, String>, TemplateErrorCode>) {
                if (PatchProxy.isSupport(arrayOf<Any?>(result), this, changeQuickRedirect, false, 4169, arrayOf<Class<*>>(OperateResult::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(result), this, changeQuickRedirect, false, 4169, arrayOf<Class<*>>(OperateResult::class.java), Void.TYPE)
                    return
                }
                // A null errMsg becomes an empty string. For example, an internal error with no
                // message reads "Internal error: " with nothing after the colon.
                val errorEntity = ErrorEntityFactory.buildError(result.resultType, apiName(), result.errMsg ?: "")
                // Result types other than internal error and not-supported get null from the
                // factory and fall back to buildResult(result).
                if (errorEntity != null) {
                    apiInvokeInfo!!.callback(errorEntity)
                } else {
                    apiInvokeInfo!!.callback(buildResult(result))
                }
            }
        })
    }

    object ErrorEntityFactory {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun buildError(t: OperateResultType?, apiName: String?, msg: String?): ApiResult? {
            // Passes null as the receiver and true as the static flag, since buildError has no
            // instance; its patch index is 4172.
            return if (PatchProxy.isSupport(arrayOf<Any?>(t, apiName, msg), null, changeQuickRedirect, true, 4172, arrayOf<Class<*>>(OperateResultType::class.java, String::class.java, String::class.java), ApiResult::class.java)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(t, apiName, msg), null, changeQuickRedirect, true, 4172, arrayOf<Class<*>>(OperateResultType::class.java, String::class.java, String::class.java), ApiResult::class.java) as ApiResult?
            } else when (t) {
                // For example, t = ERROR_INTERNAL_ERROR with msg "timeout" gives the message
                // "Internal error: timeout", API code 10401, and errCode 5001 as a parameter
                // rather than as data.
                OperateResultType.ERROR_INTERNAL_ERROR -> ApiResult.ErrorCodes.ErrorBuilder.create(
                        apiName, String.format("Internal error: %s", msg), 10401).appendParam("errCode", 5001).build()
                // Both onFailure for UNSUPPORTED and onUnhandled use this entity, so changing code
                // 10301 or errCode 4005 alters both paths.
                OperateResultType.ERROR_FEATURE_NOT_SUPPORTED -> return ApiResult.ErrorCodes.ErrorBuilder.create(
                        apiName, String.format("feature is not supported in app"), 10301).appendParam("errCode", 4005).build()
                else -> null
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

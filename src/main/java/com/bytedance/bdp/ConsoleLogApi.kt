/*
 * Writes a mini-app console message to AppBrandLogger at the level named by the call's type
 * parameter. buildResult first runs ConsoleLogParamParser over the invocation and returns its
 * error if one was recorded. Otherwise it casts itself to SystemLogApi, looks up three context
 * services, builds a log tag from the app kind and app id, logs the value and returns
 * makeResult(). The parser alone decides validity, so the level switch only sees the four names it
 * accepts.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapphost.AppBrandLogger

abstract class ConsoleLogApi(sandboxAppApiRuntime: AppApiRuntime?, apiInfo: ApiInfoEntity?) : ContextApiBase(sandboxAppApiRuntime, apiInfo) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override final fun buildResult(invokeInfo: ApiInvokeInfo): ApiResult {
        if (PatchProxy.isSupport(arrayOf(invokeInfo), this, changeQuickRedirect, false, 8215,
                        arrayOf(ApiInvokeInfo::class.java), ApiResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(invokeInfo), this, changeQuickRedirect, false, 8215,
                    arrayOf(ApiInvokeInfo::class.java), ApiResult::class.java) as ApiResult
        }
        val param = ConsoleLogParamParser(invokeInfo)
        if (param.result != null) {
            return param.result!!
        }
        // Subclasses must also be SystemLogApi, or this cast throws ClassCastException after the
        // parameters have already passed validation.
        return (this as SystemLogApi).run {
            val logService = getContext().getService(ConsoleLogServiceBase::class.java)
            val appService = getContext().getService(ApiBase2::class.java)
            val appInfoService = getContext().getService(SubPkgLoaderBase::class.java)

            val builder = StringBuilder()
            // Throws NullPointerException when the service is absent, and ClassCastException when
            // it is not a SwitchApi. This check runs before any logging.
            if ((appInfoService as SwitchApi?) == null) {
                throw NullPointerException()
            }
            val inst = AppbrandApplicationImpl.getInst()
            // The tag is the prefix plus the app id: a game with id tt12 logs under
            // MicroGame_tt12, and any other app under MicroApp_tt12.
            val str = builder.append(if (inst.appInfo.isGame) "MicroGame_" else "MicroApp_").append(appService.getAppId()).toString()
            when (param.type) {
                "debug" -> {
                    val value = param.value
                    // Throws NullPointerException if the log service is absent and
                    // ClassCastException if it is not a ConsoleLogService, so no message is
                    // written in either case; the other three levels repeat this guard.
                    if ((logService as ConsoleLogService?) == null) {
                        throw NullPointerException()
                    }
                    AppBrandLogger.d(str, value)
                }
                "info" -> {
                    val value = param.value
                    if ((logService as ConsoleLogService?) == null) {
                        throw NullPointerException()
                    }
                    AppBrandLogger.i(str, value)
                }
                "warn" -> {
                    val value = param.value
                    if ((logService as ConsoleLogService?) == null) {
                        throw NullPointerException()
                    }
                    AppBrandLogger.w(str, value)
                }
                "error" -> {
                    val value = param.value
                    if ((logService as ConsoleLogService?) == null) {
                        throw NullPointerException()
                    }
                    AppBrandLogger.e(str, value)
                }
            }
            makeResult()
        }
    }

    /**
     * Reads type and value from the invocation; result keeps only the last error recorded, because
     * each later failing check overwrites it.
     */
    class ConsoleLogParamParser(invokeInfo: ApiInvokeInfo?) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        var result: ApiResult? = null
            private set
        @JvmField
        val type: String?
        @JvmField
        val value: String?

        init {
            // A null invokeInfo throws NullPointerException here instead of producing an error
            // result.
            val api = invokeInfo!!.apiName
            val obj = invokeInfo.getParam("type", String::class.java)
            type = if (obj is String) {
                obj
            } else {
                result = if (obj == null) ErrorFactory.paramMissing(api, "type") else ErrorFactory.paramTypeError(api, "type", "String")
                null
            }
            // A null type also lands in else, so a missing type first records paramMissing, which
            // is then replaced by paramInvalid.
            when (type) {
                "debug", "info", "warn", "error" -> {
                }
                else -> {
                    result = ErrorFactory.paramInvalid(api, "type")
                }
            }
            // Checked after type, so a value error wins: with both type and value missing, result
            // ends as paramMissing for value.
            val obj2 = invokeInfo.getParam("value", String::class.java)
            value = if (obj2 is String) {
                obj2
            } else {
                result = if (obj2 == null) ErrorFactory.paramMissing(api, "value") else ErrorFactory.paramTypeError(api, "value", "String")
                null
            }
        }
    }
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.tt.miniapphost.AppBrandLogger
import org.json.JSONObject

/**
 * Base of the bound-phone-number API: reads its optional disableBindPhoneNumber flag (false when
 * absent) and hands the call on with it, with the answers its subclass sends.
 */
abstract class ParamApiBase(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity) {

    abstract fun invoke(paramParser: ParamParser, apiInvokeInfo: ApiInvokeInfo)

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        invoke(ParamParser(apiInvokeInfo), apiInvokeInfo)
    }

    class ParamParser(apiInvokeInfo: ApiInvokeInfo) {
        val disableBindPhoneNumber: Boolean =
            apiInvokeInfo.getParam("disableBindPhoneNumber", Boolean::class.javaObjectType) as? Boolean ?: false
    }

    /** The user denied the app this data. */
    fun loginErrorResult(): ApiResult = ApiResult.Builder.createFail(apiName, "auth deny", AUTH_DENY).build()

    fun featureNotSupportedResult(): ApiResult =
        ApiResult.Builder.createFail(apiName, "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build()

    /** The platform denied the app this data. */
    fun unhandledResult(): ApiResult = ApiResult.Builder.createFail(apiName, "platform auth deny", AUTH_DENY).build()

    /** A failure of no known kind; [from] names where it was met, for the log. */
    fun sendDefaultError(from: String) {
        AppBrandLogger.e(apiName, from)
        callbackResult(buildUnknownErrorResult())
    }

    class ResultBuilder private constructor() {
        private var data: JSONObject? = null

        fun setData(data: JSONObject): ResultBuilder {
            this.data = data
            return this
        }

        fun build(): ParamMap2 = ParamMap2(data)

        companion object {
            @JvmStatic
            fun create() = ResultBuilder()
        }
    }
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONArray
import org.json.JSONObject

/**
 * Base of getAppbrandSettingsSync (ApiGetSettingHandler): reads "type" (the settings' source) and
 * the required JSONArray "fields" (the setting names asked for) and answers at once with handle's
 * result; a missing or non-array "fields" fails the call before handle runs.
 */
abstract class BaseSettingApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    SyncApiHandlerBase(apiRuntime, apiInfoEntity) {

    abstract fun handle(paramParser: SettingParams, apiInvokeInfo: ApiInvokeInfo): ApiResult

    final override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val paramParser = SettingParams(apiInvokeInfo)
        return paramParser.error ?: handle(paramParser, apiInvokeInfo)
    }

    class SettingParams(apiInvokeInfo: ApiInvokeInfo) {
        var error: ApiResult? = null
            private set
        val type: String? = apiInvokeInfo.getParam("type", String::class.java) as? String
        val fields: JSONArray

        init {
            val value = apiInvokeInfo.getParam("fields", JSONArray::class.java)
            fields = value as? JSONArray ?: JSONArray()
            if (value !is JSONArray) {
                error = if (value == null) ApiErrors.ErrorFactory.missingParam(apiInvokeInfo.apiName, "fields")
                else ApiErrors.ErrorFactory.invalidParamType(apiInvokeInfo.apiName, "fields", "JSONArray")
            }
        }
    }

    /** The answer's data: the setting found. */
    class SettingResultBuilder private constructor() {
        private var data: JSONObject? = null

        fun setData(data: JSONObject?): SettingResultBuilder = apply { this.data = data }

        fun build(): ParamMap2 = ParamMap2().put("data", data)

        companion object {
            @JvmStatic
            fun create(): SettingResultBuilder = SettingResultBuilder()
        }
    }
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONArray

/**
 * Base of the measureText API: reads the text, its font size and its font families, and answers a
 * missing or wrongly typed one with the param error before processRequest runs.
 */
abstract class TextStyleApiBase(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    SyncApiHandlerBase(apiRuntime, apiInfoEntity) {

    abstract fun processRequest(paramParser: TextStyleParams, apiInvokeInfo: ApiInvokeInfo): ApiResult

    final override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val paramParser = TextStyleParams(apiInvokeInfo)
        return paramParser.error ?: processRequest(paramParser, apiInvokeInfo)
    }

    class TextStyleParams(apiInvokeInfo: ApiInvokeInfo) {
        var error: ApiResult? = null
        val text: String = param(apiInvokeInfo, "text", String::class.java) ?: ""
        val fontSize: Int = param(apiInvokeInfo, "fontSize", Number::class.java)?.toInt() ?: 0
        val font: JSONArray = param(apiInvokeInfo, "font", JSONArray::class.java) ?: JSONArray()

        private fun <T> param(apiInvokeInfo: ApiInvokeInfo, name: String, type: Class<T>): T? {
            val value = apiInvokeInfo.getParam(name, type)
            if (type.isInstance(value)) {
                return type.cast(value)
            }
            val apiName = apiInvokeInfo.getApiName()
            error = if (value == null) ApiErrors.ErrorFactory.paramMissing(apiName, name)
                    else ApiErrors.ErrorFactory.paramTypeInvalid(apiName, name, type.simpleName)
            return null
        }
    }
}

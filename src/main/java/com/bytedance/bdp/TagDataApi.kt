/*
 * Dispatches a BaseEventModule event built from a required string "tag" and an optional JSON
 * object "data", then reports success. TagDataParamParser parses both in its constructor. A
 * missing or non-string tag gives a parse error, which is sent back and ends the call before any
 * event is dispatched.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONException
import org.json.JSONObject

abstract class TagDataApi(appContext: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(appContext, apiInfoEntity) {
    @Throws(JSONException::class)
    final override fun invoke(invokeInfo: ApiInvokeInfo) {
        val paramParser = TagDataParamParser(invokeInfo)
        paramParser.parseError?.let { it ->
            callback(it)
            return
        }
        // A null parseError means the tag branch ran, so the tag is non-null here; data may still
        // be null.
        this.appContext.getService(BaseEventModule::class.java).dispatchEvent(BaseEventModule.EventData(paramParser.tag!!, paramParser.data, false))
        // Success is sent only after dispatchEvent has returned.
        callbackSuccess()
    }

    class TagDataParamParser(invokeInfo: ApiInvokeInfo) {

        var parseError: ApiResult? = null

        var tag: String? = null
            get() = field
            private set(value) {
                field = value
            }

        var data: JSONObject? = null
            get() = field
            private set(value) {
                field = value
            }

        init {
            val apiName = invokeInfo.apiName
            val tagParam = invokeInfo.getParam("tag", String::class.java)
            when (tagParam) {
                is String -> tag = tagParam
                else -> {
                    // A null value gets the missing-parameter error; any other non-String value,
                    // such as a number, gets a type error naming String.
                    parseError = when (tagParam) {
                        null -> ApiErrorHelper.ErrorFactory.buildParamMissingError(apiName, "tag")
                        else -> ApiErrorHelper.ErrorFactory.buildParamTypeError(apiName, "tag", "String")
                    }
                }
            }
            val dataParam = invokeInfo.getParam("data", JSONObject::class.java)
            // data never causes a parse error; a missing or non-object value becomes null and is
            // passed on as null.
            when (dataParam) {
                is JSONObject -> data = dataParam
                else -> data = null
            }
        }
    }
}

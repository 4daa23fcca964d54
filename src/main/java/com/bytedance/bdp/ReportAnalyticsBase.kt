/*
 * Handles an analytics report call by reading "event" as a String and "value" as a JSONObject. On
 * success it logs both, passes them to the context's BaseJsonApi service through dispatchEvent and
 * returns a success result. Any parameter problem returns the parser's error and nothing is
 * dispatched.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import org.json.JSONException
import org.json.JSONObject

abstract class ReportAnalyticsBase(h: ApiContext, b: ApiInfoEntity) : AbstractApiHandler2(h, b) {
    @Throws(JSONException::class)
    final override fun handleApi(c: ApiCallInfo): ApiErrorEntity {
        val parser = EventParamParser(c)
        if (parser.errorResult != null) {
            return parser.errorResult!!
        }
        // This cast throws ClassCastException for any subclass that is not
        // ApiRuntimeHandler.
        val handler = this as ApiRuntimeHandler
        // These non-null assertions depend on the parser setting errorResult whenever either value
        // is null.
        val event = parser.event!!
        val params = parser.value!!
        BdpLogger.i("ReportAnalyticsApiHandler", "event: $event, params: $params")
        handler.getContext().getService(BaseJsonApi::class.java).dispatchEvent(event, params)
        return handler.buildSuccessResult(null)
    }

    inner class EventParamParser @Throws(JSONException::class) constructor(c: ApiCallInfo) {
        val event: String?
        val value: JSONObject?
        var errorResult: ApiErrorEntity? = null
            private set

        init {
            val apiName = c.getApiName()
            val eventParam: Any? = c.getParam("event", String::class.java)
            if (eventParam is String) {
                event = eventParam
            } else {
                // A missing parameter gives a params-is-null error and a wrong type gives a
                // type-invalid error; if both parameters are bad, the value error below overwrites
                // this one, so only the later error is reported.
                errorResult = if (eventParam == null) ApiErrorHelper.ErrorFactory.buildParamsIsNull(apiName, "event") else ApiErrorHelper.ErrorFactory.buildParamTypeInvalid(apiName, "event", "String")
                event = null
            }

            val valueParam: Any? = c.getParam("value", JSONObject::class.java)
            if (valueParam is JSONObject) {
                value = valueParam
            } else {
                errorResult = if (valueParam == null) ApiErrorHelper.ErrorFactory.buildParamsIsNull(apiName, "value") else ApiErrorHelper.ErrorFactory.buildParamTypeInvalid(apiName, "value", "JSONObject")
                value = null
            }
        }
    }
}

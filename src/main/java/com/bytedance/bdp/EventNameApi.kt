/*
 * Takes a required string "eventName" parameter and, if ActivityApiHandler reports that event as
 * available, releases it. If the event is not available, or this work throws, an error result
 * carrying an errMsg is sent through the invoking runtime under the event's name. A parse error is
 * returned through callback and ends the call before any service is used.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

abstract class EventNameApi(bdpAppContext: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(bdpAppContext, apiInfoEntity) {
    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        // The parser does its work in its constructor, so parseError and eventName are fixed once
        // this line returns.
        val paramParser = EventNameParamParser(apiInvokeInfo)
        paramParser.parseError?.let { it ->
            callback(it)
            return
        }
        try {
            val activityApiHandler = appContext.getService(ActivityApiHandler::class.java)
            // Reaching here means parseError is null, and in the parser that happens only when
            // eventName was set, so the !! holds.
            if (!activityApiHandler.isAvailable(paramParser.eventName!!)) {
                apiInvokeInfo.runtime.handleApiInvoke(ApiInvokeInfo.ApiErrorBuilderHolder.errorBuilder.forApi(apiRuntime, paramParser.eventName!!, EmptyDataStore(JsonDataWrapper().put("errMsg", "unauthorized event"))).build())
            } else {
                activityApiHandler.release(paramParser.eventName!!)
            }
        } catch (e: Exception) {
            apiInvokeInfo.runtime.handleApiInvoke(ApiInvokeInfo.ApiErrorBuilderHolder.errorBuilder.forApi(apiRuntime, paramParser.eventName!!, EmptyDataStore(JsonDataWrapper().put("errMsg", e.toString()))).build())
        }
    }

    class EventNameParamParser(invokeInfo: ApiInvokeInfo) {

        var parseError: ApiResult? = null

        var eventName: String? = null
            get() = field
            private set(value) {
                field = value
            }

        init {
            val apiName = invokeInfo.apiName
            val eventNameParam = invokeInfo.getParam("eventName", String::class.java)
            when (eventNameParam) {
                is String -> eventName = eventNameParam
                else -> {
                    // A null value gets the missing-parameter error and any other non-String value
                    // gets a type error, so exactly one of eventName and parseError ends up set.
                    parseError = when (eventNameParam) {
                        null -> ApiErrorHelper.ErrorFactory.buildParamMissingError(apiName, "eventName")
                        else -> ApiErrorHelper.ErrorFactory.buildParamTypeError(apiName, "eventName", "String")
                    }
                }
            }
        }
    }
}

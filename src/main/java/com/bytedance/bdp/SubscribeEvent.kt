/*
 * Subscribes to a named event. When ActivityApiHandler reports the event available, it reuses the
 * listener stored under that name, or builds one that forwards each event's response to the API
 * runtime, and stores it with sendResult. Unavailable events, and exceptions raised during setup,
 * go back through the same runtime path with an errMsg.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import org.json.JSONObject

class SubscribeEvent(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : BaseEventApi(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handleEvent(paramParser: EventParams, apiInvokeInfo: ApiInvokeInfo) {
        try {
            val sessionHandler = getContext().getService(ActivityApiHandler::class.java)
            val isAvailable = sessionHandler.isAvailable(paramParser.eventName)
            if (isAvailable) {
                var apiResult = sessionHandler.getResult(paramParser.eventName)
                if (apiResult == null) {
                    apiResult = object : EventListener {
                        override fun onEvent(errMsg: String?, response: JSONObject?) {
                            // The errMsg argument is ignored, and a null response is wrapped as it
                            // is.
                            apiInvokeInfo.getApiRuntime().handleApiInvoke(ApiInvokeInfo.ApiErrorBuilderHolder.create(getApiRuntime(), paramParser.eventName, EmptyDataStore(JsonDataWrapper(response))).build())
                        }

                    }
                }
                sessionHandler.sendResult(paramParser.eventName, apiResult)
            } else {
                apiInvokeInfo.getApiRuntime().handleApiInvoke(ApiInvokeInfo.ApiErrorBuilderHolder.create(getApiRuntime(), paramParser.eventName, EmptyDataStore(JsonDataWrapper().put("errMsg", "unauthorized event"))).build())
            }
        } catch(e: java.lang.Exception) {
            apiInvokeInfo.getApiRuntime().handleApiInvoke(ApiInvokeInfo.ApiErrorBuilderHolder.create(getApiRuntime(), paramParser.eventName, EmptyDataStore(JsonDataWrapper().put("errMsg", e.toString()))).build())
        }
    }
}

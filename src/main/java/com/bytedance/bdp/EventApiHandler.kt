/*
 * Sends a named event with its JSON params to the host's BdpEventService and reports the outcome
 * through the API callback. The inner parser runs first, and any parseError it sets ends the call
 * before a service is looked up. After a clean parse an AdManager2 service must be registered in
 * the runtime context, or the call throws.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.manager.BdpManager
import org.json.JSONObject

abstract class EventApiHandler(
    context: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : BaseApiHandler(context, apiInfoEntity) {
    /**
     * Declared final so subclasses keep this order of parse, lookup and send; a registered event
     * service leads to callbackOk, and a missing one leads to fail.
     */
    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val param = EventParamParser(apiInvokeInfo)
        if (param.parseError != null) {
            callbackResult(param.parseError!!)
            return
        }
        val adHandler =
            getContext().getService(AdManager2::class.java)

        // eventName is non-null here because every path that leaves it null also sets parseError,
        // which returned above.
        val eventName = param.eventName!!
        if (adHandler == null) {
            throw NullPointerException()
        }
        // The event is forwarded to the host's event service when one is registered.
        val eventService = BdpManager.getInst().getService(BdpEventService::class.java)
        val sent = if (eventService != null) {
            eventService.sendEvent(eventName, param.params)
            true
        } else {
            false
        }
        if (sent) {
            callbackOk()
        } else {
            fail()
        }
    }

    /**
     * Each field is checked on its own and a later error overwrites an earlier one, so when both
     * eventName and params are missing, parseError reports params.
     */
    inner class EventParamParser(apiInvokeInfo: ApiInvokeInfo) {
        private val apiName: String = apiInvokeInfo.getApiName()
        val eventName: String?
        val params: JSONObject?
        var parseError: ApiResult? = null
        init {
            val eventNameObj = apiInvokeInfo.getParam("eventName", String::class.java)
            if (eventNameObj is String) {
                eventName = eventNameObj
            } else if (eventNameObj == null) {
                eventName = null
                parseError = ApiErrors.ErrorFactory.buildParamMissing(apiName, "eventName")
            } else {
                eventName = null
                parseError = ApiErrors.ErrorFactory.buildParamTypeInvalid(
                    apiName,
                    "eventName",
                    "String"
                )
            }

            val paramsName = apiInvokeInfo.getParam("params", JSONObject::class.java)
            if (paramsName is JSONObject) {
                params = paramsName
            } else if (paramsName == null) {
                params = null
                parseError = ApiErrors.ErrorFactory.buildParamMissing(apiName, "params")
            } else {
                params = null
                parseError = ApiErrors.ErrorFactory.buildParamTypeInvalid(
                    apiName,
                    "params",
                    "JSONObject"
                )
            }
        }
    }
}

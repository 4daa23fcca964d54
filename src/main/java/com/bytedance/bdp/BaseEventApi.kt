package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

/**
 * Base of addHostEventListener: reads the required String "eventName"; a missing or mistyped name
 * ends the call with the parameter error, else the subclass subscribes the event.
 */
abstract class BaseEventApi(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity) {
    class EventParams(apiInvokeInfo: ApiInvokeInfo) {
        var eventName: String = ""
            private set
        var error: ApiResult? = null
            private set

        init {
            val value = apiInvokeInfo.getParam("eventName", String::class.java)
            if (value is String) {
                eventName = value
            } else {
                error = if (value == null) ApiErrorHelper.ErrorFactory.buildParamMissingError(apiInvokeInfo.apiName, "eventName")
                else ApiErrorHelper.ErrorFactory.buildParamTypeError(apiInvokeInfo.apiName, "eventName", "String")
            }
        }
    }

    abstract fun handleEvent(paramParser: EventParams, apiInvokeInfo: ApiInvokeInfo)

    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val params = EventParams(apiInvokeInfo)
        params.error?.let {
            callback(it)
            return
        }
        handleEvent(params, apiInvokeInfo)
    }
}

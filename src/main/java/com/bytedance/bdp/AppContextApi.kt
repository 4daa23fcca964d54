/*
 * Declares the contract an API bound to a BaseAppContext must fulfil: lifecycle hooks, an active
 * check, event sending, metrics reporting with or without a grouping flag, error notification and
 * an asynchronous data request. ParamsBuilder gathers key-value pairs into a JSONObject, and
 * Callback2 delivers either a typed result or a failure message.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import org.json.JSONObject

abstract class AppContextApi(val appContext: BaseAppContext) : ApiBase<BaseAppContext>(appContext) {

    class ParamsBuilder {
        /**
         * Because it is a HashMap, putting the same key twice keeps only the last value.
         */
        private val params = HashMap<String, Any?>()

        fun put(key: String, value: Any?): ParamsBuilder {
            this.params[key] = value

            // Returning the builder allows calls to be chained, ending with build.
            return this
        }

        fun build(): JSONObject {
            return JSONObject(params)
        }
    }

    interface Callback2<T> {
        fun onSuccess(result: T)
        fun onFail(message: String)
    }

    abstract fun onReady()
    abstract fun onStart(token: String)
    abstract fun onStop(token: String)
    abstract fun onPause()
    abstract fun onResume()
    abstract fun onDestroy()
    abstract fun isActive(): Boolean
    abstract fun sendEvent(eventName: String, data: JSONObject)
    abstract fun reportMetrics(tag: String, startTime: Long, endTime: Long, params: JSONObject)
    abstract fun reportMetricsWithFlag(
        tag: String,
        startTime: Long,
        endTime: Long,
        params: JSONObject?,
        group: Boolean
    )
    abstract fun notifyError(traceId: String?)
    abstract fun requestData(callback: Callback2<String>)
}

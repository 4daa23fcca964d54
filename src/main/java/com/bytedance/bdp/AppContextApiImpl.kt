package com.bytedance.bdp

import org.json.JSONArray
import org.json.JSONObject

/**
 * The context's timeline: lifecycle steps, events and metrics are kept in order, and requestData
 * hands the whole timeline out as JSON text (the menu copies it to the clipboard).
 */
class AppContextApiImpl(appContext: BaseAppContext) : AppContextApi(appContext) {
    private val points = JSONArray()
    private var active = false

    private fun add(name: String, data: JSONObject?) {
        synchronized(points) {
            points.put(JSONObject().put("name", name).put("time", System.currentTimeMillis()).putOpt("data", data))
        }
    }

    override fun onReady() = add("ready", null)

    override fun onStart(token: String) {
        active = true
        add("start", JSONObject().put("token", token))
    }

    override fun onStop(token: String) {
        active = false
        add("stop", JSONObject().put("token", token))
    }

    override fun onPause() = add("pause", null)

    override fun onResume() = add("resume", null)

    override fun onDestroy() {
        active = false
        add("destroy", null)
    }

    override fun isActive(): Boolean = active

    override fun sendEvent(eventName: String, data: JSONObject) = add(eventName, data)

    override fun reportMetrics(tag: String, startTime: Long, endTime: Long, params: JSONObject) =
        reportMetricsWithFlag(tag, startTime, endTime, params, false)

    override fun reportMetricsWithFlag(tag: String, startTime: Long, endTime: Long, params: JSONObject?, group: Boolean) =
        add(tag, JSONObject().put("start", startTime).put("end", endTime).put("group", group).putOpt("params", params))

    override fun notifyError(traceId: String?) = add("error", JSONObject().putOpt("traceId", traceId))

    override fun requestData(callback: AppContextApi.Callback2<String>) {
        val text = synchronized(points) { if (points.length() == 0) null else points.toString() }
        if (text == null) callback.onFail("timeline is empty") else callback.onSuccess(text)
    }
}

/*
 * Sends app events on through CrossProcessDataProvider2, and for developer events merges in the
 * common parameters that dispatchRawEvent collects. The two methods share commonParams: raw events
 * only store values, and each later developer event copies them in at dispatch time.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.meituan.robust.PatchProxy
import org.json.JSONException
import org.json.JSONObject

// 事件上报服务实现类，继承自BaseEventModule，负责处理应用事件的上报和分发
class EventReportService(context: BaseTask) : BaseEventModule(context) {
    companion object {
        @JvmField
        var changeQuickRedirect:com.meituan.robust.ChangeQuickRedirect?=null
    }
    private val tag: String = "EventReportServiceImpl"
    // 公共参数容器，用于存储在上报事件时需要携带的全局参数
    private var commonParams: JsonDataWrapper = JsonDataWrapper()

    @Throws(JSONException::class)
    override fun dispatchEvent(event: BaseEventModule.EventData) {
        if (PatchProxy.isSupport(arrayOf<Any>(event), this, changeQuickRedirect, false, 4416, arrayOf<Class<*>>(BaseEventModule.EventData::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(event), this, changeQuickRedirect, false, 4416, arrayOf<Class<*>>(BaseEventModule.EventData::class.java), Void.TYPE)
            return
        }
        BdpLogger.d(tag, "reportEvent", event)
        // A non-null eventData is the same object that gets merged into and reported, so the
        // caller's JSON is changed in place.
        val params: JSONObject = event.eventData ?: JSONObject()
        if (event.developerEvent) {
            val common: JSONObject = commonParams.toJson()
            if (common.length() > 0) {
                val keys: MutableIterator<String> = common.keys()
                while (keys.hasNext()) {
                    val key: String = keys.next()
                    // put replaces existing keys, so common values win: with common {a:1} and
                    // event data {a:2,b:3}, the report carries {a:1,b:3}.
                    params.put(key, common.get(key))
                }
                BdpLogger.d(tag, "developer report event with commonParams", params)
            }
        }
        CrossProcessDataProvider2.reportEvent(event.eventName, params)
    }

    override fun dispatchRawEvent(key: String, value: String) {
        if (PatchProxy.isSupport(arrayOf<Any>(key, value), this, changeQuickRedirect, false, 4417, arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(key, value), this, changeQuickRedirect, false, 4417, arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE)
            return
        }
        // TextUtils.isEmpty treats null and "" alike, so both are stored as null rather than as an
        // empty string.
        if (TextUtils.isEmpty(value)) {
            commonParams.put(key, null)
        } else {
            commonParams.put(key, value)
        }
    }
}

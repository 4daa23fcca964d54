/*
 * Declares an abstract module for sending events, built on ApiBase, with two entry points. One
 * takes a structured EventData and the other takes an already serialized payload string. EventData
 * is an immutable holder. Its equality and hash code use all three fields, so two events with the
 * same name, payload and developer flag count as equal.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import org.json.JSONException
import org.json.JSONObject

/**
 * 小程序事件发送模块
 *
 * */
abstract class BaseEventModule(context: ApiContext) : ApiBase<ApiContext>(context) {

    /**
     * Declared as throwing JSONException so that Java callers see the exception when building or
     * reading the payload fails.
     */
    @Throws(JSONException::class)
    abstract fun dispatchEvent(event: EventData)

    abstract fun dispatchRawEvent(eventName: String, eventData: String)

    /**
     * 事件的数据类
     *
     * */
    class EventData {
        val eventName: String
        val eventData: JSONObject?
        val developerEvent: Boolean

        /**
         * 构造函数
         *
         *@param[eventName] 事件名
         *@param[eventDetail] 事件要传递的具体数据，数据类型为 jsonObject
         *@param[developerEvent]  该事件是否为开发者自定义事件
         *
         */
        constructor(
            eventName: String,
            eventDetail: JSONObject?,
            developerEvent: Boolean
        ) {
            this.eventName = eventName
            this.eventData = eventDetail
            this.developerEvent = developerEvent
        }

        override fun equals(other: Any?): Boolean {
            val c = this
            if (c === other) return true
            // Compares exact runtime classes instead of using an `is` check.
            if (other == null || c::class.java != other::class.java)
                return false
            return (other as EventData).eventName == eventName && other.eventData == eventData && other.developerEvent == developerEvent
        }

        // A null eventData hashes to 0. For example, name "a" (hash 97), null data and a developer
        // event give (97*31+0)*31+1 = 93218.
        override fun hashCode() =
            (eventName.hashCode() * 31 + eventData.hashCode()) * 31 + (if (developerEvent) 1 else 0)

        override fun toString() =
            "eventName: $eventName eventData: $eventData isDeveloperEvent: $developerEvent"
    }
}

/*
 * Adapts a Lynx ReadableMap to the JsonSource interface. convertToJson walks nested ReadableMap
 * and ReadableArray values recursively into JSONObject and JSONArray, leaving other values
 * unchanged. The whole map is converted once, lazily, into cachedJson. toResult wraps that object,
 * and getValue falls back to it when a direct lookup on the map yields null.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.lynx.react.bridge.JavaOnlyMap
import com.lynx.react.bridge.ReadableArray
import com.lynx.react.bridge.ReadableMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ReadableJsonParser(private var params: ReadableMap?) : JsonSource {

    private var cachedJson: JSONObject? = null

    private fun convertToJson(op: Any?): Any? {
        if (op is ReadableMap) {
            val map = op.toHashMap()
            val o = JSONObject()
            if(map != null) {
                for (key in map.keys) {
                    o.put(key, convertToJson(map[key]))
                }
            }
            return o
        }

        if (op is ReadableArray) {
            val list:List<Any>? = op.toArrayList()
            val ret = JSONArray()
            if (list != null) {
                for (index in 0 until list.size) {
                    ret.put(convertToJson(list.get(index)))
                }
            }
            return ret
        }

        return op
    }

    private fun ensureJsonLoaded() {
        if (cachedJson == null) {
            // Double-checked locking on this instance keeps concurrent first calls from converting
            // twice; a null params, a non-object result or a JSONException leaves an empty
            // JSONObject.
            synchronized(this) {
                if (cachedJson == null) {
                    cachedJson = try {
                        convertToJson(params) as? JSONObject ?: JSONObject()
                    } catch (exc: JSONException) {
                        JSONObject()
                    }

                }
            }
        }

    }

    override fun toResult(): JsonDataWrapper {
        ensureJsonLoaded()
        return JsonDataWrapper(this.cachedJson)
    }

    override fun <T> getValue(key: String): T? {
        var value :T?
        val valueNull = (params as JavaOnlyMap).get(key)
        // The cast above requires params to be a JavaOnlyMap; any other ReadableMap or null throws
        // here.
        value = convertToJson(valueNull) as T
        // Double values are narrowed to Int
        if(value is Double)
            // toInt truncates toward zero, so 3.7 is returned as 3 and -2.9 as -2.
            value = (value as Double).toInt() as T
        if (value != null) {
            return value
        } else {
            ensureJsonLoaded()
            val res = cachedJson!!.opt(key)
            // JSONObject.NULL is turned into Kotlin null, so callers never see the sentinel.
            value = if (res === JSONObject.NULL) null else res as T
        }

        return value
    }

}

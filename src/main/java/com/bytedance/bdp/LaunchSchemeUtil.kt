/*
 * Converts the query and referer-info maps of a MicroSchemaEntity into JSON. Both public methods
 * go through mapToJson. That method returns null for a null map or when the conversion throws, and
 * each caller then substitutes its own empty fallback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.bdpbase.util.MicroSchemaEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

object LaunchSchemeUtil {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Exceptions from the JSONObject(Map) constructor are logged and swallowed, so callers see the
     * same null for a missing map and for a failed conversion.
     */
    private fun mapToJson(map: Map<String, Any?>?): JSONObject? {
        if (PatchProxy.isSupport(arrayOf<Any?>(map), this, changeQuickRedirect, false, 2383, arrayOf<Class<*>>(Map::class.java), JSONObject::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(map), this, changeQuickRedirect, false, 2383, arrayOf<Class<*>>(Map::class.java), JSONObject::class.java) as JSONObject?
        }
        if (map == null) {
            return null
        }
        return try {
            JSONObject(map)
        } catch (e: Exception) {
            BdpLogger.e("LaunchSchemeUtil", "mapToString", e)
            null
        }
    }

    /**
     * Returns the query as a JSON string, or an empty string when no JSON could be built. For
     * example, a map with key a and string value 1 gives {"a":"1"}.
     */
    fun getQueryJson(microSchemaEntity: MicroSchemaEntity): String {
        if (PatchProxy.isSupport(arrayOf<Any?>(microSchemaEntity), this, changeQuickRedirect, false, 2384, arrayOf<Class<*>>(MicroSchemaEntity::class.java), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(microSchemaEntity), this, changeQuickRedirect, false, 2384, arrayOf<Class<*>>(MicroSchemaEntity::class.java), String::class.java) as String
        }
        val mapToJson = mapToJson(microSchemaEntity.query)
        if (mapToJson != null) {
            val jsonString = mapToJson.toString()
            if (jsonString != null) {
                return jsonString
            }
        }
        return ""
    }

    /**
     * Unlike getQueryJson, a missing or unconvertible referer map yields a new empty JSONObject
     * rather than a string.
     */
    fun getRefererInfoJson(microSchemaEntity: MicroSchemaEntity): JSONObject {
        if (PatchProxy.isSupport(arrayOf<Any?>(microSchemaEntity), this, changeQuickRedirect, false, 2385, arrayOf<Class<*>>(MicroSchemaEntity::class.java), JSONObject::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(microSchemaEntity), this, changeQuickRedirect, false, 2385, arrayOf<Class<*>>(MicroSchemaEntity::class.java), JSONObject::class.java) as JSONObject
        }
        val mapToJson = mapToJson(microSchemaEntity.refererInfo)
        return mapToJson ?: JSONObject()
    }
}

/*
 * Turns a micro-app schema Uri into a OneCardUriEntity, and also tells whether an http(s) Uri
 * points to a JavaScript file.
 */
package com.bytedance.bdp

import android.net.Uri
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.bdpbase.util.MicroSchemaEntity
import java.net.URLDecoder
import org.json.JSONObject

object SchemaUriResolver {

    fun resolveSchema(uri: Uri): OneCardUriEntity? {
        // A schema that MicroSchemaEntity cannot parse yields null right away.
        val schemaEntity = MicroSchemaEntity.parseFromSchema(uri.toString()) ?: return null

        val groupId = schemaEntity.customFields?.get("bdp_group_id") as? String
        val cardId = schemaEntity.customFields?.get("bdp_card_id") as? String
        val token = schemaEntity.token
        val type = schemaEntity.versionType?.name

        var queryJson: String
        // The card query comes either as a map or as a URL-encoded JSON string; anything else becomes "{}"
        val oneCardQuery = schemaEntity.customFields?.get("one_card_query")
        queryJson = if (oneCardQuery is Map<*, *>) {
            try {
                val jsonObject = JSONObject().apply {
                    // A key that is not a String makes this cast throw, and the catch turns that
                    // into "{}".
                    oneCardQuery.forEach { (key, value) -> put(key as String, value) }
                }
                jsonObject.toString()
            } catch (e: Exception) {
                "{}"
            }
        } else if (oneCardQuery is String) {
            try {
                // The text is URL-decoded before parsing, and if it is not a JSON object the
                // result is "{}".
                val jsonObject = JSONObject(URLDecoder.decode(oneCardQuery))
                jsonObject.toString()
            } catch (e: Exception) {
                "{}"
            }
        } else {
            "{}"
        }

        // Without a card id no entity is built, and the method returns null.
        if (!cardId.isNullOrEmpty()) {
            // The first argument is true when no group id was given, and url and path take the
            // host app id and host version name.
            val query = ConfigOptions(groupId.isNullOrEmpty(), type, token).apply {
                val hostInfoModel = BdpManager.getInst().getService(AppInfoService::class.java).getHostInfo() as BdpHostInfoModel
                url = hostInfoModel.appId
                path = hostInfoModel.hostVersionName
            }
            val config = ExtrasHolder(query)
            // Only a version type named "current" keeps config enabled, and a null type disables
            // it as well.
            if (type != "current") {
                config.enabled = false
            }
            // The id falls back to the card id: bdp_card_id "c1" with no group gives "c1", while
            // group "g1" gives "g1".
            return OneCardUriEntity(if (groupId.isNullOrEmpty()) cardId else groupId, cardId, config).apply {
                path = queryJson
                schema = schemaEntity
            }
        }
        return null
    }

    fun isJavaScriptUrl(uri: Uri): Boolean {
        return when {
            (uri.scheme == "http" || uri.scheme == "https") -> uri.path?.endsWith(".js") ?: false
            else -> false
        }
    }
}

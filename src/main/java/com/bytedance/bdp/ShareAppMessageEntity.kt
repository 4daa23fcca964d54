/*
 * Immutable data class holding the fields of a share-app-message request. Every field is nullable
 * except withShareTicket.
 */
package com.bytedance.bdp

import org.json.JSONObject

data class ShareAppMessageEntity(
    val channel: String?,
    val title: String?,
    val desc: String?,
    val imageUrl: String?,
    val templateId: String?,
    val query: String?,
    val path: String?,
    val entryPath: String?,
    val linkTitle: String?,
    val withShareTicket: Boolean,
    val extra: JSONObject?
)

/*
 * Holds mutable cold-launch options. Every field defaults to null except isSticky, which defaults
 * to true.
 */
package com.bytedance.bdp

import org.json.JSONObject

data class ColdLaunchOptionEntity(
        var path: String? = null,
        var query: String? = null,
        var scene: String? = null,
        var subScene: String? = null,
        var shareTicket: String? = null,
        var groupId: String? = null,
        var refererInfo: JSONObject? = null,
        var isSticky: Boolean = true) {
}

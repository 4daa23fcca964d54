/*
 * Whether an external app is installed, plus optional JSON metadata; defaults are false and null.
 */
package com.bytedance.bdp

import org.json.JSONObject

data class ExternalAppInfo(
    val isInstalled: Boolean = false,
    val metaData: JSONObject? = null
)

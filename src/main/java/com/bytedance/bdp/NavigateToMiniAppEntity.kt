/*
 * Immutable holder for a mini-app jump request: only appId is required, and every other field may
 * be null.
 */
package com.bytedance.bdp

import org.json.JSONObject

data class NavigateToMiniAppEntity (val appId : String, val startPage : String?, val query: String?,
                                   val extraData: JSONObject?, val versionType: String?,
                                    val callFrom: String?, val location: String?)

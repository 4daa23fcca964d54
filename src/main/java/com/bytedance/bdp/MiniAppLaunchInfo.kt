/*
 * Carries a mini app's launch data and exposes id and path as read-only properties, with a
 * companion field for PatchProxy.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import org.json.JSONObject

class MiniAppLaunchInfo constructor(version: String, val id: String, val path: String, extra: String?, enabled: Boolean, keys: List<String>?, extraInfo: JSONObject?) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

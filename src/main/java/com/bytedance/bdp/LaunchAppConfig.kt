/*
 * Holds an app's name and package, plus an optional download URL, for launching it.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect

data class LaunchAppConfig(val appName: String, val appPackage: String, val appDownloadUrl: String?) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

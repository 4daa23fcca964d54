/*
 * Holds the settings for opening another app by package name and launch scheme, with an optional
 * download fallback and a dialog flag, and gives them value semantics. toString, hashCode and
 * equals each cover all six properties, so two params with equal fields compare equal and hash
 * alike. Each of the three methods may first be redirected through PatchProxy.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LaunchExternalAppParam(
        val packageName: String,
        val appName: String,
        val launchScheme: String,
        val downloadIfNotInstall: Boolean,
        val downloadUrl: String?,
        val showDialog: Boolean) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun toString(): String {
        return if (PatchProxy.isSupport(emptyArray<Any>(), this, changeQuickRedirect, false, 4217, arrayOf<Class<*>>(), String::class.java)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 4217, arrayOf<Class<*>>(), String::class.java) as String
        } else "LaunchExternalAppParam(packageName=" + packageName + ", " +
                "appName=" + appName + ", " +
                "launchScheme=" + launchScheme + ", " +
                "downloadIfNotInstall=" + downloadIfNotInstall + ", " +
                "downloadUrl=" + downloadUrl + ", " +
                "showDialog=" + showDialog + ")"
    }
    override fun hashCode(): Int {
        if (PatchProxy.isSupport(emptyArray<Any>(), this, changeQuickRedirect, false, 4218, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 4218, arrayOf<Class<*>>(), Int::class.javaPrimitiveType) as Int
        }
        // Each Boolean counts as 1 or 0 in the hash. These locals shadow the properties of the
        // same name.
        val downloadIfNotInstall: Int = if (downloadIfNotInstall) 1 else 0
        val showDialog = if (showDialog) 1 else 0
        // This is a 31-based polynomial hash taken in property order. For example, when every
        // string hashes to 0, downloadUrl is null, downloadIfNotInstall is true and showDialog is
        // false, the steps give 0, 0, 0, 1, 31 and 961.
        var result = packageName.hashCode()
        result = 31 * result + appName.hashCode()
        result = 31 * result + launchScheme.hashCode()
        result = 31 * result + downloadIfNotInstall
        // A null downloadUrl adds 0, which is consistent with equals, where two nulls compare
        // equal.
        result = 31 * result + (downloadUrl?.hashCode() ?: 0)
        result = 31 * result + showDialog
        return result
    }
    override fun equals(other: Any?): Boolean {
        if (PatchProxy.isSupport(arrayOf(other), this, changeQuickRedirect, false, 4219, arrayOf<Class<*>>(Any::class.java), Boolean::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf(other), this, changeQuickRedirect, false, 4219, arrayOf<Class<*>>(Any::class.java), Boolean::class.javaPrimitiveType) as Boolean
        }
        if (this === other) return true
        // The is-check also rejects null, so equals(null) returns false.
        if (other !is LaunchExternalAppParam) return false
        if (packageName != other.packageName) return false
        if (appName != other.appName) return false
        if (launchScheme != other.launchScheme) return false
        if (downloadIfNotInstall != other.downloadIfNotInstall) return false
        if (downloadUrl != other.downloadUrl) return false
        if (showDialog != other.showDialog) return false
        return true
    }
}

/*
 * Holds one package request, keyed by app id, version code and package config, together with
 * mutable progress such as status, readiness, start time, file and paths. Only the three key
 * values take part in equals, hashCode and toString. So two contexts for the same package compare
 * equal even when their progress differs, which keeps them interchangeable as map or set keys.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

class PackageRequestContext(
    val appId: String,
    private val versionCode: Long,
    val packageConfig: AppPackageInfo.PackageConfig
) {
    /**
     * Volatile makes writes to status visible across threads; the other mutable fields are plain.
     */
    @Volatile
    var status: Int = 0
    var ready: Boolean = false
    var startTime: Long = 0
    var handle: ErrorCode? = null
    var file: File? = null
    var entryPath: String = ""
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any>(value), this, changeQuickRedirect, false, 6681, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(value), this, changeQuickRedirect, false, 6681, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                return
            }
            // Unless a patch intercepts it, the setter only stores the value.
            field = value
        }
    var rootPath: String? = ""

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 6682, arrayOf<Class<*>>(), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 6682, arrayOf<Class<*>>(), String::class.java) as String
        }
        return "PkgRequestContext(" + "appId=" + this.appId + ", versionCode=" + this.versionCode + ", packageConfig=" + this.packageConfig + ")"
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 6683, arrayOf<Class<*>>(), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 6683, arrayOf<Class<*>>(), Integer.TYPE) as Int
        }
        // The Long is folded to 32 bits by XOR of its high and low halves. For example,
        // versionCode 0x100000002 becomes 0x100000003, and toInt keeps 3.
        return (this.appId.hashCode() * 31 + (this.versionCode xor (this.versionCode ushr 32)).toInt()) * 31 + this.packageConfig.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(other), this, changeQuickRedirect, false, 6684, arrayOf<Class<*>>(Any::class.java), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(other), this, changeQuickRedirect, false, 6684, arrayOf<Class<*>>(Any::class.java), java.lang.Boolean.TYPE) as Boolean
        } else if (this !== other) {
            if (other is PackageRequestContext) {
                if (this.appId != other.appId || this.versionCode != other.versionCode || this.packageConfig != other.packageConfig) {
                    return false
                }
            } else {
                return false
            }
        }
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

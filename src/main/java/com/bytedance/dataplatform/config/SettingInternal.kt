/*
 * Reads setting values typed by T's class, with or without a default. isSticky is passed to
 * setting on every call.
 */
package com.bytedance.dataplatform.config

import com.meituan.robust.ChangeQuickRedirect

open class SettingInternal(val isSticky: Boolean) {
    companion object {
        @field:JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    inline operator fun <reified T : Any> invoke(key: String): T? {
        // T::class.java carries only the erased class, so List<String> resolves as plain List.
        return setting(key, T::class.java, null, isSticky) as T?
    }

    inline operator fun <reified T : Any> invoke(key: String, defaultValue: T): T {
        // The !! throws if setting returns null despite the default.
        return setting(key, T::class.java, defaultValue, isSticky)!! as T
    }
}

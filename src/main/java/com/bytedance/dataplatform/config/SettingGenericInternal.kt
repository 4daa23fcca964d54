/*
 * Reads setting values whose type may be generic. The reified T is captured through an anonymous
 * TypeWrapper subclass at each inlined call site.
 */
package com.bytedance.dataplatform.config

import com.meituan.robust.ChangeQuickRedirect
import java.lang.reflect.Type

open class SettingGenericInternal(val isSticky: Boolean) {
    companion object {
        @field:JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Nullable lookup with no default; the result of setting is cast to T?.
     */
    inline operator fun <reified T : Any?> invoke(key: String): T? {
        val clazz = object : TypeWrapper<T>() {}.type
        return setting(key, clazz, null, isSticky) as T?
    }

    inline operator fun <reified T : Any> invoke(key: String, defaultValue: T): T {
        val clazz = object : TypeWrapper<T>() {}.type
        // The !! throws if setting returns null even though a default was supplied.
        return setting(key, clazz, defaultValue, isSticky)!! as T
    }

    inline fun <reified T : Any?> genericType(): Type {
        return object : TypeWrapper<T>() {}.type
    }
}

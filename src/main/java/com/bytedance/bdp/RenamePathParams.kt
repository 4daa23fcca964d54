/*
 * Holds the old and new path of a rename request as a data class, with equality, hashing and copy
 * generated from both fields and a custom toString.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class RenamePathParams(
        @JvmField val oldPath: String,
        @JvmField val newPath: String
) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 8104, arrayOf<Class<*>>(), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 8104, arrayOf<Class<*>>(), String::class.java) as String
        }
        // The text starts with "Request", not the class name; for paths "a" and "b" it reads
        // Request(oldPath='a', newPath='b').
        return "Request(oldPath='$oldPath', newPath='$newPath')"
    }
}

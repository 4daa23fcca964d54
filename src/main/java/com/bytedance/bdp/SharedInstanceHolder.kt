/*
 * Holds one eagerly created instance behind a private constructor; getInstance returns that same
 * object on every call.
 */
package com.bytedance.bdp

class SharedInstanceHolder private constructor() {
    companion object {
        @JvmField
        var changeQuickRedirect:com.meituan.robust.ChangeQuickRedirect?=null
        private val instance: SharedInstanceHolder = SharedInstanceHolder()
        @JvmStatic
        fun getInstance(): SharedInstanceHolder = instance
    }
}

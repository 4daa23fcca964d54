/*
 * Callback interface with two reports: notifyShortcutInfo passes a ShortcutInfo that may be null,
 * and notifyStatus passes one of six ShortcutStatus values. ShortcutInfo holds two flags, and its
 * equals, hashCode and toString depend only on those flags.
 */
package com.bytedance.bdp

interface ShortcutCallback {
    /**
     * Implementations must accept null, since the parameter is nullable.
     */
    fun notifyShortcutInfo(shortcutInfo: ShortcutInfo?)

    fun notifyStatus(shortcutStatus: ShortcutStatus)

    enum class ShortcutStatus {
        PERMISSION_DENY, FEATURE_UNSUPPORTED, TIMEOUT, FAIL, UPDATE_DENY, CONFIRMED;

        companion object {
            @JvmField
            var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
        }
    }

    class ShortcutInfo(
            @JvmField val isInstalled: Boolean,
            @JvmField val isNeedUpdate: Boolean
    ) {
        override fun equals(other: Any?): Boolean {
            return this === other || other is ShortcutInfo && (isInstalled == other.isInstalled && isNeedUpdate == other.isNeedUpdate)
        }

        /**
         * Example: installed and needing an update gives 31*1+1 = 32; installed only gives 31;
         * needing an update only gives 1; neither gives 0. The four states therefore map to four
         * distinct values, consistent with equals.
         */
        override fun hashCode(): Int {
            var result = if (isInstalled) 1 else 0
            result = 31 * result + if (isNeedUpdate) 1 else 0
            return result
        }

        override fun toString(): String {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8139, arrayOf<Class<*>>(), String::class.java)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8139, arrayOf<Class<*>>(), String::class.java) as String
            }
            // For example, this gives "ShortcutInfo(isInstalled=true, isNeedUpdate=false)".
            return "ShortcutInfo(isInstalled=$isInstalled, isNeedUpdate=$isNeedUpdate)"
        }

        companion object {
            @JvmField
            var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
        }
    }
}

package com.bytedance.bdp

/**
 * What the launcher holds of one desktop shortcut.
 */
object CustomShortcutManagerCompat {
    /** exists: a shortcut with the key is pinned; needUpdate: its label or schema differ. */
    class ShortcutStatus(@JvmField val exists: Boolean, @JvmField val needUpdate: Boolean)
}

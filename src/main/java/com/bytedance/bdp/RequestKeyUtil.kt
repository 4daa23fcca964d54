package com.bytedance.bdp

import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Build

/**
 * The desktop shortcut of a mini app: its key (the shortcut id, one per appId) and what the
 * launcher holds under it.
 */
object RequestKeyUtil {
    @JvmStatic
    fun generateKey(entity: ShortcutEntity?): String {
        return "bdp_shortcut_" + (entity?.appId ?: "")
    }

    /** Pinned shortcuts can be read from Android 7.1 on; before that none is known. */
    @JvmStatic
    fun queryShortcut(context: Context, entity: ShortcutEntity?): CustomShortcutManagerCompat.ShortcutStatus {
        if (entity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return CustomShortcutManagerCompat.ShortcutStatus(false, false)
        }
        val key = generateKey(entity)
        val pinned = context.getSystemService(ShortcutManager::class.java)?.pinnedShortcuts
            ?.firstOrNull { it.id == key }
            ?: return CustomShortcutManagerCompat.ShortcutStatus(false, false)
        val needUpdate = pinned.shortLabel?.toString() != entity.appName || pinned.intent?.dataString != entity.schema
        return CustomShortcutManagerCompat.ShortcutStatus(true, needUpdate)
    }
}

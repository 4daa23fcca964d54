package com.bytedance.bdp.appbase.service.shortcut.processer

import android.content.Intent
import android.net.Uri
import android.support.v4.content.pm.ShortcutInfoCompat
import android.support.v4.content.pm.ShortcutManagerCompat
import android.support.v4.graphics.drawable.IconCompat
import com.bytedance.bdp.ProcessChain
import com.bytedance.bdp.RequestKeyUtil
import com.bytedance.bdp.ShortcutStatus

/**
 * Asks the launcher to pin the shortcut. A refused request ends the install; an accepted one
 * waits for the chain's own check of the desktop.
 */
class ProcessInstall(chain: ProcessChain, next: ShortcutProcessor?) : ShortcutProcessor(chain, next) {
    override fun process(data: Any?) {
        val context = chain.context.applicationContext
        val entity = chain.request.holder
        val icon = context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.sym_def_app_icon
        val info = ShortcutInfoCompat.Builder(context, RequestKeyUtil.generateKey(entity))
            .setShortLabel(entity.appName)
            .setIcon(IconCompat.createWithResource(context, icon))
            // The host's activity opens the app's schema.
            .setIntent(Intent(Intent.ACTION_VIEW, Uri.parse(entity.schema)).setClassName(context, entity.className)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            .build()
        if (!ShortcutManagerCompat.requestPinShortcut(context, info, null)) {
            chain.proceed(ShortcutStatus.INSTALL_FAIL, null)
        }
    }
}

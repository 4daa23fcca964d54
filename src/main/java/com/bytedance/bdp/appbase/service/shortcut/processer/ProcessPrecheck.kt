package com.bytedance.bdp.appbase.service.shortcut.processer

import android.support.v4.content.pm.ShortcutManagerCompat
import android.text.TextUtils
import com.bytedance.bdp.ProcessChain
import com.bytedance.bdp.ShortcutStatus

/**
 * Ends the install when the host names no activity for shortcuts, or the launcher takes no
 * pinned shortcuts.
 */
class ProcessPrecheck(chain: ProcessChain, next: ShortcutProcessor?) : ShortcutProcessor(chain, next) {
    override fun process(data: Any?) {
        val entity = chain.request.holder
        when {
            entity == null || TextUtils.isEmpty(entity.className) -> chain.proceed(ShortcutStatus.FEATURE_UNSUPPORTED, null)
            !ShortcutManagerCompat.isRequestPinShortcutSupported(chain.context.applicationContext) ->
                chain.proceed(ShortcutStatus.DEVICE_UNSUPPORTED, null)
            else -> processNext(data)
        }
    }
}

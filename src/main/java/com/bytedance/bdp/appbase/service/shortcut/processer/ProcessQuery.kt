package com.bytedance.bdp.appbase.service.shortcut.processer

import com.bytedance.bdp.ProcessChain
import com.bytedance.bdp.RequestKeyUtil
import com.bytedance.bdp.ShortcutStatus

/**
 * Ends the install when the same shortcut is on the desktop already; else hands on what the
 * launcher holds.
 */
class ProcessQuery(chain: ProcessChain, next: ShortcutProcessor?) : ShortcutProcessor(chain, next) {
    override fun process(data: Any?) {
        val status = RequestKeyUtil.queryShortcut(chain.context.applicationContext, chain.request.holder)
        if (status.exists && !status.needUpdate) {
            chain.proceed(ShortcutStatus.SAME_SHORTCUT, status)
        } else {
            processNext(status)
        }
    }
}

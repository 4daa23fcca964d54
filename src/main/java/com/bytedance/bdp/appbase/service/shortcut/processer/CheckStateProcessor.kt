package com.bytedance.bdp.appbase.service.shortcut.processer

import com.bytedance.bdp.ProcessChain
import com.bytedance.bdp.RequestKeyUtil

/**
 * Reads what the launcher holds of the request's shortcut and hands it on.
 */
class CheckStateProcessor(chain: ProcessChain, next: ShortcutProcessor?) : ShortcutProcessor(chain, next) {
    override fun process(data: Any?) {
        processNext(RequestKeyUtil.queryShortcut(chain.context.applicationContext, chain.request.holder))
    }
}

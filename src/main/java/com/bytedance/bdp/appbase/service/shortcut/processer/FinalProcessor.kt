package com.bytedance.bdp.appbase.service.shortcut.processer

import com.bytedance.bdp.ProcessChain
import com.bytedance.bdp.ShortcutStatus

/**
 * Ends the chain with what the steps before it found.
 */
class FinalProcessor(chain: ProcessChain, next: ShortcutProcessor?) : ShortcutProcessor(chain, next) {
    override fun process(data: Any?) {
        chain.proceed(ShortcutStatus.PROCESS_FINISH, data)
    }
}

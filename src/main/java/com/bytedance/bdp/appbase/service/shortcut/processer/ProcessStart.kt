package com.bytedance.bdp.appbase.service.shortcut.processer

import com.bytedance.bdp.ProcessChain

/**
 * First step of an install: tells the chain's callback that the install starts.
 */
class ProcessStart(chain: ProcessChain, next: ShortcutProcessor?) : ShortcutProcessor(chain, next) {
    override fun process(data: Any?) {
        chain.getCallback()?.onStart()
        processNext(data)
    }
}

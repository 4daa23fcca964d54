package com.bytedance.bdp.appbase.service.shortcut.processer

import com.bytedance.bdp.ProcessChain

/**
 * One step of a shortcut chain. A step ends the chain with a status (chain.proceed), or hands its
 * data to the next step.
 */
abstract class ShortcutProcessor(val chain: ProcessChain, private val next: ShortcutProcessor?) {
    enum class State {
        CHECK_STATE
    }

    abstract fun process(data: Any?)

    fun handle(state: State) {
        process(state)
    }

    protected fun processNext(data: Any?) {
        next?.process(data)
    }

    /** A step that holds nothing has nothing to release. */
    open fun release() {}
}

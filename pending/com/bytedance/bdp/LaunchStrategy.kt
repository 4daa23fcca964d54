/*
 * A strategy that can chain follow-up strategies: addNext creates the deque the first time it is
 * called and appends to it, and pollNext hands them out first-in first-out, returning null when
 * none were added or all are taken.
 */
package com.bytedance.bdp

import java.util.concurrent.ConcurrentLinkedDeque

abstract class LaunchStrategy(
        baseAppContext: BaseTask,
        launchExternalAppParam: LaunchExternalAppParam,
        private val keepAlive: Boolean
) {

    private var strategies: ConcurrentLinkedDeque<LaunchStrategy>? = null

    fun addNext(strategy: LaunchStrategy) {
        if (strategies == null) {
            strategies = ConcurrentLinkedDeque()
        }
        strategies!!.add(strategy)
    }

    fun isKeepAlive(): Boolean {
        return keepAlive
    }

    fun pollNext(): LaunchStrategy? {
        if (strategies == null) return null
        return strategies!!.pollFirst()
    }

    abstract fun execute(callback: AppLaunchStrategy.LaunchCallback)
}

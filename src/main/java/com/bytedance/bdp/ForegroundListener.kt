/*
 * Drives a ProcessChainInstallHandler from activity visibility: showing marks the owner finished
 * and restarts a 20000 ms message 1001, while hiding clears that flag, cancels the message and
 * schedules a delayed user-cancel check.
 */
package com.bytedance.bdp

class ForegroundListener internal constructor(internal val owner: ProcessChainInstallHandler) : ActivityVisibilityWatcher.VisibilityListener {

    override fun onShow() {
        owner.finished = true
        owner.handler.removeMessages(1001)
        owner.scheduleMessage(1001, 20000L)
    }

    override fun onHide() {
        owner.finished = false
        owner.handler.removeMessages(1001)
        // After 500 ms, report a user cancel if the owner is still in state 1
        owner.handler.postDelayed(
            Runnable {
                if (owner.getState() == 1) {
                    owner.proceed(
                        ShortcutStatus.USER_CANCEL,
                        null
                    )
                }
            },
            500L
        )
    }
}

/*
 * Runnable that, when run, sends its Intent as a broadcast from the host application context.
 */
package com.tt.miniapp.autotest

import android.content.Intent
import com.tt.miniapphost.AppbrandContext

/**
 * 发送广播
 */
class BroadcastRunnable(private val intent: Intent) : Runnable {
    override fun run() {
        AppbrandContext.getInst().applicationContext.sendBroadcast(intent)
    }
}

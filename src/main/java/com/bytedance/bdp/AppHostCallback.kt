package com.bytedance.bdp

import android.app.Activity

/**
 * What the host app does for the mini-app runtime, looked up through BdpManager.
 */
interface AppHostCallback {
    /** Starts the host's code scanner; false when the host can't scan. */
    fun scanCode(activity: Activity, callback: ScanCodeCallbackAdapter): Boolean
}

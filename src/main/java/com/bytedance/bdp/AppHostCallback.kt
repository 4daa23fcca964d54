package com.bytedance.bdp

import android.app.Activity

/**
 * What the host app does for the mini-app runtime, looked up through BdpManager.
 */
interface AppHostCallback {
    /** Starts the host's code scanner; false when the host can't scan. */
    fun scanCode(activity: Activity, callback: ScanCodeCallbackAdapter): Boolean

    /** Whether the host can let the user pick a shipping address. */
    fun isChooseAddressSupported(): Boolean

    /** Opens the host's address picker on the address with this id; the outcome goes to the callback. */
    fun chooseAddress(activity: Activity, addressId: String, callback: RouterCallbackAdapter)
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.meituan.robust.ChangeQuickRedirect

/**
 * The service for the navigation bar of a BaseTask's current page (the app context registers
 * NavigationBarApi for it): its title, colors and loading indicator, and gesture interactivity. Each
 * call with a ServiceCallback reports its outcome through it.
 */
abstract class NavigationBarService(context: BaseTask) : ApiBase<BaseTask>(context) {
    abstract fun setActive(active: Boolean)

    abstract fun sendMessage(message: String, callback: ServiceCallback)

    abstract fun setNavigationBarLoading(loading: Boolean, callback: ServiceCallback)

    abstract fun onMessage(callback: ServiceCallback)

    abstract fun onClose(callback: ServiceCallback)

    abstract fun onStateChanged(nativeState: Int, httpState: Int, callback: ServiceCallback)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

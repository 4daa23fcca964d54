package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.meituan.robust.ChangeQuickRedirect

/**
 * A connection bound to a BaseTask. Messages, close events and native and HTTP state changes are
 * delivered through the ServiceCallback passed to each listener method.
 */
abstract class ConnectionService(context: BaseTask) : ApiBase<BaseTask>(context) {
    abstract fun setActive(active: Boolean)

    abstract fun sendMessage(message: String, callback: ServiceCallback)

    abstract fun onConnectionChanged(active: Boolean, callback: ServiceCallback)

    abstract fun onMessage(callback: ServiceCallback)

    abstract fun onClose(callback: ServiceCallback)

    abstract fun onStateChanged(nativeState: Int, httpState: Int, callback: ServiceCallback)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

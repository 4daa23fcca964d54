package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.meituan.robust.ChangeQuickRedirect

/**
 * A connection bound to a BaseTask. Messages, close events and native and HTTP state changes are
 * delivered through the ApiCallback2 passed to each listener method.
 */
abstract class ConnectionService(context: BaseTask) : ApiBase<BaseTask>(context) {
    abstract fun setActive(active: Boolean)

    abstract fun sendMessage(message: String, apiCallback2: ApiCallback2)

    abstract fun onConnectionChanged(active: Boolean, apiCallback2: ApiCallback2)

    abstract fun onMessage(apiCallback2: ApiCallback2)

    abstract fun onClose(apiCallback2: ApiCallback2)

    abstract fun onStateChanged(nativeState: Int, httpState: Int, apiCallback2: ApiCallback2)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

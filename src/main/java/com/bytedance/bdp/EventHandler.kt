package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * Subclasses decide how subscribed ApiCallback2 instances are stored and removed.
 */
abstract class EventHandler(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    abstract fun subscribe(callback: ApiCallback2)

    abstract fun unsubscribe(callback: ApiCallback2)
}

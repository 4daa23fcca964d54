package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * Subclasses decide how subscribed ServiceCallback instances are stored and removed.
 */
abstract class EventHandler(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    abstract fun subscribe(callback: ServiceCallback)

    abstract fun unsubscribe(callback: ServiceCallback)
}

/*
 * Base for handlers that take a navigate-to-mini-app request and answer through a Callback2.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class BaseInvokeHandler(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    abstract fun handle(param: NavigateToMiniAppEntity, callback: Callback2)
    interface Callback2
}

/*
 * Abstract app-context service whose subclasses must supply the launch route as RouteParams
 * through getLaunchRoute.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.meituan.robust.ChangeQuickRedirect

abstract class LaunchRouteService(context: BaseAppContext) :
    ApiBase<BaseAppContext>(context) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    abstract fun getLaunchRoute(): RouteParams
}

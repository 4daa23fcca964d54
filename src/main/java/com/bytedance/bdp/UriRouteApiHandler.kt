/*
 * Declares a base for URI route handlers. Subclasses implement handleRoute, which takes UriParams
 * and a RouteCallback. RouteConfig keeps none of its constructor values, and UriParams keeps only
 * uri as a property.
 */
package com.bytedance.bdp

import android.net.Uri
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

abstract class UriRouteApiHandler(context: ApiContext) : ApiBase<ApiContext>(context) {

    abstract fun handleRoute(uriParams: UriParams, callback: RouteCallback)

    class RouteConfig(schema: String, appUrl: Boolean, supportInnerNate: Boolean, supportMiniSdk: Boolean, score: Int)

    class UriParams(val uri: Uri, apiArgs: String, skipBdpProcess: Boolean, nativeOpen: Boolean)

    interface RouteCallback {
    }

}

/*
 * Routes an open-URI request from a Lynx API context to that context's service registry.
 * handleRoute chooses the activity when one is present, otherwise the plain context. It wraps the
 * route callback in OpenSchemaCallbackAdapter so the registry's outcome reaches the caller's
 * callback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.bdlynxapi.BDLynxApiContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BdLynxOpenSchemaApi constructor(bdlynxApiContext: BDLynxApiContext) : UriRouteApiHandler(bdlynxApiContext) {
    private val lynxApiContext: BDLynxApiContext = bdlynxApiContext

    override fun handleRoute(openSchemaEntity: UriRouteApiHandler.UriParams, routeCallback: UriRouteApiHandler.RouteCallback) {
        if (PatchProxy.isSupport(arrayOf<Any?>(openSchemaEntity, routeCallback), this, changeQuickRedirect, false, 2370, arrayOf<Class<*>>(UriRouteApiHandler.UriParams::class.java, UriRouteApiHandler.RouteCallback::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(openSchemaEntity, routeCallback), this, changeQuickRedirect, false, 2370, arrayOf<Class<*>>(UriRouteApiHandler.UriParams::class.java, UriRouteApiHandler.RouteCallback::class.java), Void.TYPE)
            return
        }
        val activity = this.lynxApiContext.activity
        // A non-null activity wins; getContext() supplies the context only when the activity is
        // null.
        val context = activity ?: this.lynxApiContext.getContext()
        this.lynxApiContext.serviceRegistry.openUri(context, openSchemaEntity.uri, OpenSchemaCallbackAdapter(routeCallback))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

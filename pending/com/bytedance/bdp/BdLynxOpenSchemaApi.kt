package com.bytedance.bdp

import com.bytedance.bdp.bdlynxapi.BDLynxApiContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Opens the URI from a route request through the Lynx context's service registry.
 */
class BdLynxOpenSchemaApi constructor(bdlynxApiContext: BDLynxApiContext) : UriRouteApiHandler(bdlynxApiContext) {
    private val apiContext: BDLynxApiContext = bdlynxApiContext

    override fun handleRoute(openSchemaEntity: UriRouteApiHandler.UriParams, routeCallback: UriRouteApiHandler.RouteCallback?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(openSchemaEntity, routeCallback), this, changeQuickRedirect, false, 2370, arrayOf<Class<*>>(UriRouteApiHandler.UriParams::class.java, UriRouteApiHandler.RouteCallback::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(openSchemaEntity, routeCallback), this, changeQuickRedirect, false, 2370, arrayOf<Class<*>>(UriRouteApiHandler.UriParams::class.java, UriRouteApiHandler.RouteCallback::class.java), Void.TYPE)
            return
        }
        val activity = this.apiContext.getActivity()
        // The activity is used when one is attached; otherwise the plain context is used.
        val context = activity ?: this.apiContext.getContext()
        // routeCallback may be null and is wrapped as it is.
        this.apiContext.getServiceRegistry().openSchema(context, openSchemaEntity.getUri(), OpenSchemaCallbackAdapter(routeCallback))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

package com.bytedance.bdp

import com.bytedance.bdp.bdlynxapi.LynxRequest

/**
 * Hands a route request's callback to the Lynx host's openUri as its LynxRequest.
 */
class OpenSchemaCallbackAdapter(val routeCallback: UriRouteApiHandler.RouteCallback?) : LynxRequest

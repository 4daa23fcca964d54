/*
 * Answers the API with the launch route that LaunchRouteService holds, wrapped in an ok result
 * built by BaseRouteRequest.Builder.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

class ResultApiHandler(sandboxAppApiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity) : BaseRouteRequest(sandboxAppApiRuntime,apiInfoEntity) {

    /**
     * The answer is returned directly, not through a callback; every route field from getLaunchRoute
     * is copied one to one.
     */
    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        // The service and the route are fetched again on every invocation. So the result shows the
        // route as it is at call time, not a cached copy.
        val b= getAppContext().getService(LaunchRouteService::class.java)
        val c = b.getLaunchRoute()
        return makeOkResult(
                BaseRouteRequest.Builder.create()
                        .setPath(c.path)
                        .setQuery(c.query)
                        .setScene(c.scene)
                        .setSubScene(c.subScene)
                        .setShareTicket(c.shareTicket)
                        .setGroupId(c.groupId)
                        .setRefererInfo(c.refererInfo)
                        .setSticky(c.sticky).build()
        )

    }
}

/*
 * Supplies a launch route built only from the stored path; other fields are empty, null or false.
 */
package com.bytedance.bdp

class PathBasedRequestBuilder : LaunchRouteService {
    private val path: String?

    override fun getLaunchRoute(): RouteParams {
        return RouteParams("", path, null, null, null, null, null, false)
    }

    constructor(context: BaseAppContext, path: String?) : super(context) {
        this.path = path
    }

}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

abstract class AbstractAsyncApi(context: ApiContext) : ApiBase<ApiContext>(context) {
    /**
     * The result goes to the handler and is not returned.
     */
    abstract fun invokeAsync(locationData: LocationData, result: DataResultHandler<LocationData>)
}

/** The name the app context registers the location service under. */
typealias BaseMapService = AbstractAsyncApi

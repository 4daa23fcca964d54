package com.tt.miniapp.map

import com.bytedance.bdp.AbstractAsyncApi
import com.bytedance.bdp.DataOperateResult
import com.bytedance.bdp.OperateResultType
import com.bytedance.bdp.LocationData
import com.bytedance.bdp.DataResultHandler
import com.bytedance.bdp.appbase.base.ApiContext

/**
 * The app's location service. Choosing a place needs a map picker, which the app does not have,
 * so that answers feature-not-supported.
 */
class MapServiceImpl(context: ApiContext) : AbstractAsyncApi(context) {

    override fun invokeAsync(locationData: LocationData, result: DataResultHandler<LocationData>) {
        result.dispatchResult(DataOperateResult.create(OperateResultType.ERROR_FEATURE_NOT_SUPPORTED))
    }
}

/** The name the app context builds the location service by. */
typealias MapService = MapServiceImpl

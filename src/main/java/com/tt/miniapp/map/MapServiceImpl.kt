package com.tt.miniapp.map

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.bytedance.bdp.AbstractAsyncApi
import com.bytedance.bdp.ApiResult2
import com.bytedance.bdp.ErrorCode2
import com.bytedance.bdp.LocationData
import com.bytedance.bdp.OperateResult
import com.bytedance.bdp.OperateResultHandler2
import com.bytedance.bdp.OperateResultHandler4
import com.bytedance.bdp.appbase.base.ApiContext

/**
 * The app's location service: the device's location from Android's LocationManager. Choosing a
 * place needs a map picker, which the app does not have, so that answers feature-not-supported.
 */
class MapServiceImpl(context: ApiContext) : AbstractAsyncApi(context) {

    override fun invokeAsync(locationData: LocationData, result: OperateResultHandler4<LocationData>) {
        result.dispatchResult(ApiResult2.create(ErrorCode2.ERROR_FEATURE_NOT_SUPPORTED))
    }

    /** The newest last-known fix of the device's providers; none gives LOCATE_FAIL. */
    fun getLocation(type: String, callback: OperateResultHandler2<LocationData, LocationData.FailType>) {
        val manager = context.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var best: Location? = null
        try {
            for (provider in manager.getProviders(true)) {
                val location = manager.getLastKnownLocation(provider) ?: continue
                if (best == null || location.time > best.time) best = location
            }
        } catch (e: SecurityException) {
            callback.dispatchResult(OperateResult.customErrorWithMessage<LocationData, LocationData.FailType>(
                    LocationData.FailType.LOCATE_FAIL, "permission denied")!!)
            return
        }
        if (best == null) {
            callback.dispatchResult(OperateResult.customErrorWithMessage<LocationData, LocationData.FailType>(
                    LocationData.FailType.LOCATE_FAIL, "no location")!!)
            return
        }
        val data = LocationData(best.latitude, best.longitude, null, null)
        data.altitude = best.altitude
        data.accuracy = best.accuracy
        data.verticalAccuracy = if (best.hasVerticalAccuracy()) best.verticalAccuracyMeters else 0f
        data.horizontalAccuracy = best.accuracy
        data.speed = best.speed
        callback.dispatchResult(OperateResult.success<LocationData, LocationData.FailType>(data)!!)
    }
}

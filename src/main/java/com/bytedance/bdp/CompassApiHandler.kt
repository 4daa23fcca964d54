package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

/**
 * Serves startCompass and stopCompass by name: start listens to the device's compass and sends each heading to the
 * runtime as an "onCompassChange" event carrying direction (degrees from north); any other name stops it.
 */
class CompassApiHandler(appApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ApiHandlerBase(appApiRuntime, apiInfoEntity) {

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val eventHandler = getContext().getService(DeviceServiceHolder::class.java).getEventHandler()
        if (TextUtils.equals(getApiName(), "startCompass")) {
            val listening = eventHandler.registerCompass(object : SensorService.OrientationListener {
                override fun onOrientationChanged(azimuth: Float) {
                    apiInvokeInfo.getApiRuntime().handleApiInvoke(ApiInvokeInfo.Builder.create(getApiRuntime(), "onCompassChange",
                        EmptyDataStore(JsonDataWrapper().put("direction", azimuth))).build())
                }
            })
            if (listening) {
                callbackOk()
            } else {
                callbackResult(ApiResult.Builder.createFail(getApiName(), "sensor disable", 21100).build())
            }
        } else {
            eventHandler.unregisterCompass()
            callbackOk()
        }
    }
}

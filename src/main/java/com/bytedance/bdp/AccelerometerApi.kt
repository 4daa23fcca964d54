/*
 * Starts or stops accelerometer events for a mini-app API call. To enable, it sets the sensor
 * delay from the interval name, then registers a listener. The listener forwards each reading to
 * the caller's runtime as an "onAccelerometerChange" invocation. The call then reports whether
 * registration succeeded. To disable, it unregisters the listener and reports ok.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class AccelerometerApi(sandboxAppApiRuntime: AppApiRuntime, apiInfo: ApiInfoEntity) :
    EnableIntervalApiHandler(sandboxAppApiRuntime, apiInfo) {
    override fun handle(paramParser: EnableIntervalApiHandler.IntervalParams, apiInvokeInfo: ApiInvokeInfo) {
        val deviceService = getAppContext().getService(DeviceServiceHolder::class.java)
        val api = deviceService.getEventHandler()
        if (paramParser.enable) {
            // The interval name picks the delay: "game" gives 20, "ui" gives 60, and any other
            // value, including an unknown name, gives 200. The delay is set before the listener is
            // registered.
            api.setSensorDelay(when (paramParser.interval) {
                "game" -> 20
                "ui" -> 60
                else -> 200
            })
            // The listener runs for every reading after this call returns. Each reading builds a
            // new invocation that carries x, y and z, and dispatches it on the runtime of the call
            // that enabled the sensor.
            val result = api.registerAccelerometer(object : SensorService.AccelerometerListener {
                override fun onAccelerometerChange(x: Float, y: Float, z: Float) {
                    val r = apiInvokeInfo.getRuntime()
                    r.handleApiInvoke(ApiInvokeInfo.Builder.create(
                        getApiRuntime(),
                        "onAccelerometerChange",
                        PositionBuilder.create().setX(x).setY(y).setZ(z).build()
                    ).build())
                }
            })
            // When registerAccelerometer returns false, the call fails with 21100 "sensor disable".
            if (result) {
                callbackOk()
            } else {
                callbackResult(
                    ApiResult.Builder.createFail(getApiName(), String.format("sensor disable"), 21100).build()
                )
            }
        } else {
            // Disabling always calls back ok, whether or not a listener was registered.
            api.unregisterAccelerometer()
            callbackOk()
        }
    }
}

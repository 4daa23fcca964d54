/*
 * Starts or stops accelerometer updates from one handler, and the API name decides which. Starting
 * sets a sensor delay from the interval parameter, registers a listener that feeds each reading
 * back in as an onAccelerometerChange API invocation, and reports ok or a sensor error depending
 * on whether registration succeeded. Any other API name unregisters the listener and reports ok.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.IntervalApiHandler.IntervalParams
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class StartAccelerometerApi(appApiRuntime: AppApiRuntime, apiEntity: ApiInfoEntity) :
    IntervalApiHandler(appApiRuntime, apiEntity) {

    override fun handleInterval(params: IntervalParams, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf(params, apiInvokeInfo), this, changeQuickRedirect, false, 3200, arrayOf(IntervalParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(params, apiInvokeInfo), this, changeQuickRedirect, false, 3200, arrayOf(IntervalParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val eventListener = getContext().getService2(DeviceServiceHolder::class.java).getEventHandler()
        // TextUtils.equals accepts null, so a null API name takes the stop branch.
        if (TextUtils.equals(getApiName(), "startAccelerometer")) {
            val internalType = params.interval
            // "game" gives 20, "ui" gives 60, and anything else, including null or a misspelt
            // value, falls back to 200.
            val interval = when (internalType) {
                "game" -> 20
                "ui" -> 60
                else -> 200
            }
            // The delay is set before registration, so it is already in place when the listener is
            // added.
            eventListener.setSensorDelay(interval)
            if (eventListener.registerAccelerometer(object : SensorService.AccelerometerListener {

                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun onAccelerometerChange(x: Float, y: Float, z: Float) {
                        if (PatchProxy.isSupport(arrayOf(x, y, z), this, changeQuickRedirect, false, 3201, arrayOf(Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType), Void.TYPE)) {
                            PatchProxy.accessDispatch(arrayOf(x, y, z), this, changeQuickRedirect, false, 3201, arrayOf(Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType), Void.TYPE)
                            return
                        }
                        // Each reading builds a new invocation named onAccelerometerChange that
                        // carries x, y and z and is bound to the sandbox runtime, then hands it to
                        // handleApiInvoke of the runtime that carried the start call.
                        apiInvokeInfo.getApiRuntime().handleApiInvoke(ApiInvokeInfo.Builder.factory.create(getSandboxApiRuntime(), "onAccelerometerChange", PositionBuilder.create().setX(x).setY(y).setZ(z).build()).build())
                    }

                })) {
                callbackOk()
            } else {
                // registerAccelerometer returned false, so no listener is active. The failure is reported
                // with code 21100.
                callbackData(ApiResult.ErrorCodes.errorBuilder.create(getApiName(), String.format("sensor disable"), 21100).build())
            }
        } else {
            // Stop reports ok whatever unregisterAccelerometer did.
            eventListener.unregisterAccelerometer()
            callbackOk()
        }
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}

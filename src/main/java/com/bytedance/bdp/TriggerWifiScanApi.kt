/*
 * Starts a Wi-Fi scan after checking two conditions through the device service holder. Wi-Fi must
 * be on, or the call fails with code 21100, and location must be on, or it fails with 21101. Each
 * failed check reports permission denied and returns early. Only when startScan returns true is
 * triggerScan called; otherwise a native exception result is reported.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class TriggerWifiScanApi(sandboxAppApiRuntime : AppApiRuntime, apiInfoEntity: ApiInfoEntity)
: BaseTriggerApi(sandboxAppApiRuntime, apiInfoEntity) {

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val deviceServiceHolder = runtime.getService(DeviceServiceHolder::class.java)

        var wifiService = deviceServiceHolder.getContextServiceHandler()

        if (!wifiService.isWifiEnabled()) {
            permissionDenied(ApiResult.ErrorCodes.ErrorBuilder.create(apiName, "wifi not turned on", 21100).build())
            return
        }

        if (!deviceServiceHolder.getLocationStatusHandler().isLocationEnabled) {
            permissionDenied(ApiResult.ErrorCodes.ErrorBuilder.create(apiName, "gps not turned on", 21101).build())
            return
        }

        val ret = wifiService.startScan()
        if (ret) {
            triggerScan()
        } else {
            nativeExceptionResult("triggerWifiScan fail")
        }
    }
}

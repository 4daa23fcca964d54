/*
 * Reports the connected Wi-Fi network. It gets the context service handler from the
 * DeviceServiceHolder service, fails with code 21100 when isScanning is false and with 21101 when
 * the WifiInfo is not valid, and otherwise finishes with the SSID, BSSID, secure flag and signal
 * strength.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GetConnectedWifiApi(
    sandboxAppApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : WifiApiHandler(sandboxAppApiRuntime, apiInfoEntity) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 4328, arrayOf(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 4328, arrayOf(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val contextServiceHandler = getServiceRegistry().getService(DeviceServiceHolder::class.java).getContextServiceHandler()
        // The scanning check comes first, so code 21101 is only returned while isScanning is true.
        if (!contextServiceHandler.isScanning()) {
            // String.format with no arguments returns the text unchanged, so the message is
            // exactly the literal shown.
            finish(ApiResult.ErrorCodes.ErrorBuilder.errorWith(getApiName(), String.format("wifi not turned on"), 21100).build())
            return
        }
        val wifiInfo = contextServiceHandler.getWifiInfo()
        if (!wifiInfo.isValid()) {
            finish(ApiResult.ErrorCodes.ErrorBuilder.errorWith(getApiName(), String.format("invalid SSID"), 21101).build())
        } else {
            finish(WifiApiHandler.WifiInfoBuilder.create().setSsid(wifiInfo.SSID).setBssid(wifiInfo.BSSID).setSecure(wifiInfo.secure).setSignalStrength(wifiInfo.signalStrength).build())
        }
    }
}

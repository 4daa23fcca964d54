/*
 * Turns Wi-Fi scan reporting on or off depending on which API name this handler serves. For
 * "onGetWifiList" it installs a scan callback on the device service's handler. That callback turns
 * each scan into a JSON event and dispatches it back through the invoking runtime. For any other
 * name the listener is set to null. The invocation itself completes right away in both cases.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONArray

class WifiListApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 5142, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 5142, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val wifiHandler = apiRuntime().getService(DeviceServiceHolder::class.java).getContextServiceHandler()
        // TextUtils.equals is null-safe, so a null apiName simply takes the else branch.
        if (TextUtils.equals(apiName(), "onGetWifiList")) {
            wifiHandler.setScanListener(object : WifiService.WifiScanCallback {
                // This is the callback's own field, which shadows the companion's inside this
                // object.
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
                override fun onScanResult(wifiInfoList: List<WifiService.WifiInfo>) {
                    if (PatchProxy.isSupport(arrayOf<Any?>(wifiInfoList), this, changeQuickRedirect, false, 5143, arrayOf<Class<*>>(MutableList::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any?>(wifiInfoList), this, changeQuickRedirect, false, 5143, arrayOf<Class<*>>(MutableList::class.java), Void.TYPE)
                        return
                    }
                    val wifiList = JSONArray()
                    for (wifi in wifiInfoList) {
                        // Entries that fail isValid are dropped. An empty list, or one with only
                        // invalid entries, still sends an event with an empty wifiList array.
                        if (wifi.isValid()) {
                            val wifiObj: JsonDataWrapper = JsonDataWrapper()
                            wifiObj.put("SSID", wifi.SSID)
                            wifiObj.put("BSSID", wifi.BSSID)
                            wifiObj.put("secure", wifi.secure)
                            wifiObj.put("signalStrength", wifi.signalStrength)
                            wifiList.put(wifiObj.toJson())
                        }
                    }
                    val ret: JsonDataWrapper = JsonDataWrapper()
                    ret.put("wifiList", wifiList)
                    // Each scan result is pushed as an "onGetWifiList" event to the runtime this
                    // invocation came from.
                    apiInvokeInfo.getRuntime().handleApiInvoke(ApiInvokeInfo.Builder.create(apiRuntime(), "onGetWifiList", EmptyDataStore(ret)).build())
                }
            })
        } else {
            wifiHandler.setScanListener(null)
        }
        // Reached in both branches without waiting for a scan. Any results arrive as separate
        // onGetWifiList invocations.
        complete()
    }
}

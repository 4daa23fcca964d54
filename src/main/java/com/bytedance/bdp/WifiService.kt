/*
 * Contract for a Wi-Fi service: read the current connection, start scans, set a listener for scan
 * results, and check whether Wi-Fi is enabled or scanning.
 */
package com.bytedance.bdp

interface WifiService {

    fun getWifiInfo():WifiInfo

    fun startScan(): Boolean

    fun setScanListener(listener: WifiScanCallback?)

    interface WifiScanCallback{
        fun onScanResult(wifies: List<WifiInfo>)
    }

    fun isWifiEnabled(): Boolean

    fun isScanning(): Boolean


    data class WifiInfo(
        val SSID:String?,
        val BSSID:String?,
        val secure: Boolean,
        val signalStrength:Int){
        /**
         * Valid only when both SSID and BSSID are present and SSID does not contain "unknown
         * ssid".
         */
        fun isValid() = SSID != null && BSSID != null && !SSID.contains("unknown ssid")

    }
}

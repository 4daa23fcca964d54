/*
 * Supplies device information to the API layer: SystemInfoModule builds one SystemInfoProvider
 * from its ApiContext and returns that same instance from getInfoProvider. The provider answers
 * each DeviceInfo query from the application context, from host settings or from the app locale,
 * and keeps no state besides the context. Every provider method first asks PatchProxy, with the
 * shared changeQuickRedirect and a per-method constant, whether to dispatch elsewhere; only when
 * it declines does the local body run.
 */
package com.bytedance.bdp

import android.net.wifi.WifiManager
import android.text.TextUtils
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.bdpbase.util.SystemInfoUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.util.ActivityUtils
import com.tt.miniapphost.host.HostDependManager

internal class SystemInfoModule : DeviceInfoService {

    /**
     * Created once in the constructor, so every getInfoProvider call returns the same provider.
     */
    private val systemInfoProvider: SystemInfoProvider

    constructor(context: ApiContext) :super(context)  {
        this.systemInfoProvider = SystemInfoProvider(context)
    }

    override fun getInfoProvider(): DeviceInfo {
        return this.systemInfoProvider
    }

    /**
     * Nested rather than inner, so it holds its own context reference and its own
     * changeQuickRedirect, separate from the module's.
     */
    class SystemInfoProvider : DeviceInfo {

        constructor(context: ApiContext)
        {
            this.context = context
        }

        open override fun getModel(): String? {
            // When PatchProxy.isSupport accepts this call, the value from accessDispatch is
            // returned and the local body is skipped; the same guard opens each method below.
            if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7937, arrayOfNulls<Class<*>>(0), String::class.java)) {
                return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7937, arrayOfNulls<Class<*>>(0), String::class.java) as String
            }
            return DeviceParams.getDeviceId()
        }

        open override fun getScreenInfo(): DeviceInfo.ScreenInfo? {
            if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7938, arrayOfNulls<Class<*>>(0), DeviceInfo.ScreenInfo::class.java)) {
                return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7938, arrayOfNulls<Class<*>>(0), DeviceInfo.ScreenInfo::class.java) as DeviceInfo.ScreenInfo
            }
            return ActivityUtils.getScreenInfo(this.context.applicationContext)
        }

        open override fun getDeviceScore(): DeviceInfo.DeviceScore? {
            if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7939, arrayOfNulls<Class<*>>(0), DeviceInfo.DeviceScore::class.java)) {
                return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7939, arrayOfNulls<Class<*>>(0), DeviceInfo.DeviceScore::class.java) as DeviceInfo.DeviceScore
            }
            // All four scores start at 0.0 and stay there unless settings hold a BDP_DEVICE_SCORES
            // object and the host has device scores enabled.
            var cpu = 0.0
            var gpu = 0.0
            var memory = 0.0
            var overall = 0.0
            val json = SettingsDao.getJsonObject(this.context.applicationContext, ConfigKey.BDP_DEVICE_SCORES)
            val scoreEnabled = HostDependManager.getInst().isDeviceScoreEnabled()
            if (json != null && scoreEnabled)
            {
                // A key that is missing or whose string form is "0" gives 0.0; otherwise optDouble
                // parses it, falling back to 0.0 for non-numeric values. For example {"cpu":"7.5"}
                // gives cpu 7.5 and leaves gpu, memory and overall at 0.0.
                cpu = if(!("0" == json.optString("cpu", "0"))) json.optDouble("cpu", 0.0) else 0.0
                gpu = if(!("0" == json.optString("gpu", "0"))) json.optDouble("gpu", 0.0) else 0.0
                memory = if(!("0" == json.optString("memory", "0"))) json.optDouble("memory", 0.0) else 0.0
                overall = if(!("0" == json.optString("overall", "0"))) json.optDouble("overall", 0.0) else 0.0
            }
            return DeviceInfo.DeviceScore(cpu, gpu, memory, overall)
        }

        open override fun getOsVersion(): Int {
            if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7941, arrayOfNulls<Class<*>>(0), Integer.TYPE)) {
                return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7941, arrayOfNulls<Class<*>>(0), Integer.TYPE) as Int
            }
            // The returned value comes from the RSSI of the current Wi-Fi connection, read through
            // the platform WifiManager.
            val wifiManager = this.context.applicationContext.getSystemService("wifi") as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val rssi = wifiInfo.rssi
            var singleInt = 0
            // Map the RSSI of the current connection to a signal level from 0 to 4
            singleInt = if (rssi <= 0 && rssi >= -50) {
                4
            } else if (rssi < -50 && rssi >= -70) {
                3
            } else if (rssi < -70 && rssi >= -80) {
                2
            } else if (rssi < -80 && rssi >= -100) {
                1
            } else {
                0
            }
            return singleInt
        }

        open override fun getDensityDpi(): Int {
            if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7940, arrayOfNulls<Class<*>>(0), Integer.TYPE)) {
                return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7940, arrayOfNulls<Class<*>>(0), Integer.TYPE) as Int
            }
            return SystemInfoUtils.getDensityDpi(this.context.applicationContext)
        }

        open override fun getBrand(): String? {
            if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7942, arrayOfNulls<Class<*>>(0), String::class.java)) {
                return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7942, arrayOfNulls<Class<*>>(0), String::class.java) as String
            }
            // Builds the tag from the app's locale: language and country joined by an underscore,
            // such as en_US, or the language alone when the country is empty; null when
            // AppLocaleManager has no locale.
            val locale = AppLocaleManager.getInst().getLocale()
            if (locale != null){
                val language = locale.language
                val country = locale.country
                if (!TextUtils.isEmpty(country)) {
                    return language + "_" + country
                }
                return language
            }else{
                return null
            }
        }

        companion object {
            /**
             * Shared by every provider method's PatchProxy guard as the redirect target.
             */
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Source of the application context used by the screen, density, score and Wi-Fi queries.
         */
        private val context: ApiContext
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Supplies device and screen details through ApiBase. getDeviceInfo builds OS, build and timezone
 * data once and caches it, and getSafeArea derives an area below the status bar. infoProvider,
 * returned by getInfoProvider, is a DeviceInfo whose overrides read the host device id, locale,
 * Wi-Fi signal level, density and screen metrics from the application context. Its getScreenInfo
 * passes dp sizes to getSafeArea, so overriding getSafeArea changes the screen info too.
 */
package com.bytedance.bdp

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.bdpbase.util.DensityUtils
import com.bytedance.bdp.bdpbase.util.SystemInfoUtils
import java.util.Locale
import java.util.TimeZone
import kotlin.math.ceil

open class DeviceInfoService(context: ApiContext) : ApiBase<ApiContext>(context) {
    /**
     * Cached after the first getDeviceInfo call; nothing clears it.
     */
    private var deviceInfo: DeviceSystemInfo? = null
    private val tag = "DeviceInfoService"

    fun getDeviceInfo(): DeviceSystemInfo {
        if (deviceInfo != null) {
            return deviceInfo!!
        }
        // rawOffset is in milliseconds and excludes daylight saving, so UTC+8 gives 28800000 /
        // 1000 = "28800"; any failure yields an empty string.
        val timezoneOffset = try {
            (TimeZone.getDefault().rawOffset / 1000).toString()
        } catch (e: Exception) {
            BdpLogger.e(tag, "getTimezoneOffsetError", e)
            ""
        }
        deviceInfo = DeviceSystemInfo(
                "Android",
                Build.VERSION.RELEASE, Build.MANUFACTURER,
                Build.BRAND, Build.MODEL, timezoneOffset
        )
        return deviceInfo!!
    }

    open fun getSafeArea(context: Context, screenWidth: Int, screenHeight: Int): DeviceInfo.ViewSafeArea {
        return try {
            // Status bar height in dp, for example 24, making the last safe-area value 800 - 24 =
            // 776 for an 800 dp screen.
            val statusBar = DensityUtils.pxToDp(context, SystemInfoUtils.getStatusBarHeight(context).toFloat())
            DeviceInfo.ViewSafeArea(
                    0,
                    screenWidth,
                    statusBar,
                    screenHeight,
                    screenWidth,
                    screenHeight - statusBar
            )

        } catch (e: Exception) {
            BdpLogger.e(tag, e)
            // On any failure the status bar is taken as zero, so the area spans the full screen.
            DeviceInfo.ViewSafeArea(0, screenWidth, 0, screenHeight, screenWidth, screenHeight)
        }
    }

    private val infoProvider = object : DeviceInfo() {
        // Returns the host device id from the host info model, not a model name.
        override fun getModel(): String {
            val appInfoService: AppInfoService = BdpManager.getInst().getService(AppInfoService::class.java)
            val bdpHostInfoModel: BdpHostInfoModel = appInfoService.getHostInfo() as BdpHostInfoModel
            return bdpHostInfoModel.deviceId
        }

        // Returns a locale tag from the first LocaleList entry on API 24 and above, or from
        // Locale.getDefault() on older versions or when the list is empty; for example zh_CN, or
        // just en when the country is empty.
        override fun getBrand(): String? {
            // Locale manager and application context are touched before the system locale is read
            LocaleManager.getInstance()
            context.applicationContext.applicationContext
            var brand: Locale? = null
            val version = Build.VERSION.SDK_INT
            val locales = if (version >= Build.VERSION_CODES.N) LocaleList.getDefault() else null
            val locale: Locale? = if (locales == null || locales.isEmpty) {
                Locale.getDefault()
            } else {
                locales.get(0)
            }
            brand = locale
            if (brand == null) {
                return null
            }
            val language = brand.language
            val region = brand.country
            return if (TextUtils.isEmpty(region)) language else language + "_" + region
        }

        override fun getOsVersion(): Int {
            val applicationImpl = context.applicationContext
            var rssi = (applicationImpl.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo.rssi
            // Maps the Wi-Fi RSSI in dBm to a level from 0 to 4; for example -65 falls in the -51
            // to -70 band and gives 3, while positive values or values below -100 give 0.
            return when {
                rssi <= 0 && rssi >= -50 -> {
                    4
                }
                rssi < -50 && rssi >= -70 -> {
                    3
                }
                rssi < -70 && rssi >= -80 -> {
                    2
                }
                rssi < -80 && rssi >= -100 -> {
                    1
                }
                else -> {
                    0
                }
            }
        }

        override fun getDensityDpi(): Int {
            return SystemInfoUtils.getDensityDpi(context.applicationContext)
        }

        override fun getDeviceScore(): DeviceInfo.DeviceScore {
            // No device score is provided; all values are zero
            return DeviceInfo.DeviceScore(0.0, 0.0, 0.0, 0.0)
        }

        override fun getScreenInfo(): DeviceInfo.ScreenInfo {
            val applicationImpl = context.applicationContext
            // Screen width in dp, rounded up: 1080 px at ratio 2.75 is 392.7, so 393.
            val screenWidth = ceil(
                    SystemInfoUtils.getScreenWidth(applicationImpl).toDouble() / SystemInfoUtils.getPixelRatio(applicationImpl).toDouble()
            ).toInt()
            // Height is scaled by the same factor in integer math, multiplying first: 2340 * 393 /
            // 1080 = 851 after truncation.
            val screenHeight = SystemInfoUtils.getScreenHeight(applicationImpl) * screenWidth / SystemInfoUtils.getScreenWidth(applicationImpl)
            val fontScale = SystemInfoUtils.getFontSizeSetting(context.applicationContext)
            return DeviceInfo.ScreenInfo(
                    screenWidth,
                    screenHeight,
                    screenWidth,
                    screenHeight,
                    DensityUtils.pxToDp(applicationImpl, SystemInfoUtils.getStatusBarHeight(applicationImpl).toFloat()),
                    getSafeArea(applicationImpl, screenWidth, screenHeight),
                    SystemInfoUtils.getPixelRatio(applicationImpl),
                    fontScale
            )
        }
    }

    /**
     * Returns the same provider instance on every call; subclasses may override it to supply
     * another.
     */
    open fun getInfoProvider(): DeviceInfo {
        return infoProvider
    }
}

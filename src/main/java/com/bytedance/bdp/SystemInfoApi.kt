/*
 * Answers the system-info API call by gathering client, SDK and device data from services in
 * serviceRegistry and assembling them with SystemInfoBuilder into one result. Device scores and
 * the safe-area rectangle are first turned into JSON objects through ParamMap2, and the battery
 * level is read directly from Android's BatteryManager. Every call builds a fresh result from
 * locals, with no state kept between calls.
 */
package com.bytedance.bdp

import android.content.Context
import android.os.BatteryManager
import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import java.util.Locale

class SystemInfoApi(
        sandboxAppApiRuntime: SandboxAppApiRuntime,
        apiInfoEntity: ApiInfoEntity
) : BaseSystemInfoApi(sandboxAppApiRuntime, apiInfoEntity) {

    override fun invokeSystemInfo(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val clientInfoService = serviceRegistry.getService(ClientInfoService::class.java)
        val deviceInfoService = serviceRegistry.getService(DeviceInfoService::class.java)
        val apiBase = serviceRegistry.getService(SdkInfoService::class.java)

        val appInfo = clientInfoService.getClientInfo()
        val locationInfo = apiBase.locationInfo
        val deviceInfo = deviceInfoService.getDeviceInfo()

        val deviceInfoProvider = deviceInfoService.getInfoProvider()
        // The !! assertions make the call throw if the provider returns null for either value.
        val screenInfo = deviceInfoProvider.getScreenInfo()!!
        val deviceScore = deviceInfoProvider.getDeviceScore()!!

        var system = deviceInfo.system
        // A non-empty system string is trimmed of spaces and control characters, then prefixed
        // with the platform unless it already starts with "android" in any case: platform
        // "Android" and system " 11 " give "Android 11", while "android 11" is kept as is.
        if (!TextUtils.isEmpty(system)) {
            system = system.trim { it <= ' ' }
            if (!system.lowercase(Locale.ROOT).startsWith("android")) {
                system = deviceInfo.platform + " " + system
            }
        }

        val screenWidth = screenInfo.getScreenWidth()
        val screenHeight = screenInfo.getScreenHeight()
        val windowWidth = screenInfo.getWindowWidth()
        val windowHeight = screenInfo.getWindowHeight()

        val safeArea = screenInfo.getSafeArea()
        val rect = safeArea

        val paramMap = ParamMap2()
                .put("cpu", deviceScore.getCpuScore())
                .put("gpu", deviceScore.getGpuScore())
                .put("memory", deviceScore.getMemoryScore())
                .put("overall", deviceScore.getOverallScore())
        // A score of exactly 0.0 overwrites the value put above with -1, so a gpu score of 0.0
        // yields "gpu": -1 while 0.5 stays 0.5; the other three keys follow the same rule.
        if (deviceScore.getCpuScore() == 0.0) {
            paramMap.put("cpu", -1)
        }
        if (deviceScore.getGpuScore() == 0.0) {
            paramMap.put("gpu", -1)
        }
        if (deviceScore.getMemoryScore() == 0.0) {
            paramMap.put("memory", -1)
        }
        if (deviceScore.getOverallScore() == 0.0) {
            paramMap.put("overall", -1)
        }
        val deviceScoreJSONObject = paramMap.toJson()

        // Edges and size are copied as the screen info reports them, with no unit conversion here.
        val safeAreaJSONObject = ParamMap2()
                .put("left", rect.getLeft())
                .put("right", rect.getRight())
                .put("top", rect.getTop())
                .put("bottom", rect.getBottom())
                .put("width", rect.getWidth())
                .put("height", rect.getHeight())
                .toJson()

        val systemInfo =
                SystemInfoBuilder.create()
                        .setSystem(system)
                        .setPlatform(deviceInfo.platform)
                        .setBrand(deviceInfo.brand)
                        .setModel(deviceInfo.model)
                        .setVersion(appInfo.versionCode)
                        .setAppName(appInfo.appName)
                        .setNativeSdkVersion(locationInfo.nativeSdkVersion)
                        .setSdkVersion(locationInfo.sdkVersion)
                        .setSdkUpdateVersion(locationInfo.sdkUpdateVersion)
                        .setScreenWidth(screenWidth)
                        .setScreenHeight(screenHeight)
                        .setWindowWidth(windowWidth)
                        .setWindowHeight(windowHeight)
                        .setStatusBarHeight(screenInfo.getStatusBarHeight())
                        .setSafeArea(safeAreaJSONObject)
                        .setPixelRatio(screenInfo.getPixelRatio())
                        .setFontSizeSetting(screenInfo.getFontSizeSetting())
                        .setBattery((serviceRegistry.applicationContext.getSystemService(Context.BATTERY_SERVICE) as BatteryManager).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY))
                        .setWifiSignal(deviceInfoProvider.getOsVersion())
                        .setLanguage(deviceInfoProvider.getBrand())
                        .setDeviceScore(deviceScoreJSONObject)
                        .build()

        // No failure result is built on this path, so any exception from the service calls above
        // reaches the caller.
        return createResult(systemInfo)
    }

}

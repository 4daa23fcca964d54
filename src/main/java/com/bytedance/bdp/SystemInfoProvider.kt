/*
 * Builds the system info JSON returned to the app: screen and window size in dp, device, font,
 * version and battery fields, OS release and platform. getJsonData then adds the host app name.
 */
package com.bytedance.bdp

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.bdpbase.util.DensityUtils
import com.bytedance.bdp.bdpbase.util.SystemInfoUtils
import org.json.JSONObject

class SystemInfoProvider(sbContext: ApiContext) : JsonContextApi(sbContext) {

  private fun buildSystemInfo(context: Context): JSONObject {
    // NOTE: 外面 pixel 单位是dp
    val width = SystemInfoUtils.getScreenWidth(context).toFloat() / context.resources.displayMetrics.density
    // Height is scaled by the same dp ratio as width; for 1080 by 2340 px at density 3, the width
    // is 360 and the height is 2340 * 360 / 1080 = 780.
    val height = SystemInfoUtils.getScreenHeight(context).toFloat() * width / SystemInfoUtils.getScreenWidth(context)
    val systemInfo: JSONObject = JSONObject()
    // System
    systemInfo.put("brand", Build.BRAND)
    systemInfo.put("model", Build.MODEL)
    systemInfo.put("pixelRatio", context.resources.displayMetrics.density)
    systemInfo.put("screenWidth", width.toInt())
    systemInfo.put("screenHeight", height.toInt())
    //  Window
    systemInfo.put("windowWidth", width.toInt())
    systemInfo.put("windowHeight", height.toInt())
    systemInfo.put("statusBarHeight", DensityUtils.px2dip(context, SystemInfoUtils.getStatusBarHeight(context).toFloat()))
    systemInfo.put("fontSizeSetting", SystemInfoUtils.getFontSizeSetting(context))
    systemInfo.put("version", SystemInfoUtils.getVersionName(context))

    // battery
    val batteryManager: BatteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    // The battery value is the capacity property, the remaining charge as a percentage.
    systemInfo.put("battery", batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY))


    // System & Platform
    val osVersion = Build.VERSION.RELEASE.trim();
    // The system field is left out when the release string is blank.
    if (osVersion.isNotEmpty()) {
      systemInfo.put("system", osVersion)
    }
    systemInfo.put("platform", "Android")

    return systemInfo
  }

  override fun getJsonData(context: Context): JSONObject {
    val systemInfo = buildSystemInfo(context)
    systemInfo.put("appName", BdpManager.getInst().getService(AppInfoService::class.java).hostInfo.appName)
    return systemInfo
  }
}

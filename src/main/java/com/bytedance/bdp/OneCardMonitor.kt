/*
 * Reports status events and extra-data events through a MonitorService that the host's
 * MonitorInitService creates on demand. Each report call builds a fresh service through
 * getMonitorService. That method is synchronized on the object, so concurrent reports run the
 * setup one at a time. When either host service is missing, the report is dropped without any
 * error.
 */
package com.bytedance.bdp

import android.content.Context
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.bdpbase.manager.BdpManager
import org.json.JSONException
import org.json.JSONObject

object OneCardMonitor {
  /**
   * Returns null when MonitorInitService or AppInfoService is not registered. Otherwise it creates
   * a service for aid "2035", with a header built from host info and the config urls from
   * ConfigUrlHolder.
   */
  @Synchronized private fun getMonitorService(context: Context): MonitorService? {
    val monitorInitService = BdpManager.getInst().getService(MonitorInitService::class.java)
    if (monitorInitService == null) {
      return null
    }
    val appInfoService = BdpManager.getInst().getService(AppInfoService::class.java) ?: return null
    val headerInfo = JSONObject()
    // hostInfo must be a BdpHostInfoModel, or this cast throws ClassCastException before any
    // header field is written.
    val hostInfo = appInfoService.hostInfo as BdpHostInfoModel
    try {
      headerInfo.put("device_id", hostInfo.deviceId)
      headerInfo.put("channel", hostInfo.channel)
      headerInfo.put("host_aid", appInfoService.hostInfo.appId)
      headerInfo.put("app_version", hostInfo.hostVersionName)
      headerInfo.put("update_version_code", appInfoService.hostInfo.versionCode)
    } catch (e: JSONException) {
      BdpLogger.e("OneCardSDKMonitor", e.message)
    }
    val initParams = InitParams(
      "2035",
      headerInfo,
      listOf(*ConfigUrlHolder.Companion.getArr())
    )
    return monitorInitService.createMonitorService(
      context,
      initParams.aid,
      initParams.headerInfo,
      initParams.configUrl
    )
  }

  fun reportEvent(context: Context, serviceName: String, status: Int, extra: JSONObject?) {
    // The safe call means the event is skipped whenever no monitor service could be built.
    getMonitorService(context)?.monitorStatus(serviceName, status, extra)
  }

  fun reportEventWithExtras(
    context: Context,
    serviceName: String,
    vBundle: JSONObject?,
    metrics: JSONObject?,
    category: JSONObject?
  ) {
    getMonitorService(context)?.monitorEventWithExtra(
      serviceName,
      vBundle,
      metrics,
      category
    )
  }

  private data class InitParams(val aid: String, val headerInfo: JSONObject, val configUrl: List<String>)
}

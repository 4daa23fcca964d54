/*
 * Sets up monitoring once. It registers this SDK with the logger service and reads host details
 * from the app info service. When a device id exists, it creates a monitor service with those
 * details and sends a bdp_manager_init event. A static flag makes every later call return without
 * doing any work.
 */
package com.bytedance.bdp;

import android.app.Application;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorInitializer {
    /**
     * Set after the first run whether or not the monitor was created, so a missing device id is
     * never retried.
     */
    private static boolean initialized;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initMonitor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5016, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5016, new Class[0], Void.TYPE);
            return;
        }
        if (!initialized) {
            BdpManager.getInst().getService(LoggerService.class).registerSdk(2033, "1.0");
            // The cast expects the host info to be a BdpHostInfoModel; any other type throws
            // ClassCastException.
            BdpHostInfoModel hostInfo = (BdpHostInfoModel) BdpManager.getInst().getService(AppInfoService.class).getHostInfo();
            String deviceId = hostInfo.deviceId;
            String channel = hostInfo.channel;
            String hostAid = hostInfo.appId;
            String hostVersionName = hostInfo.hostVersionName;
            String updateVersionCode = hostInfo.versionCode;
            Application app = BdpManager.getInst().getService(AppContextService.class).getApplication();
            // A null or empty device id skips both JSON payloads and the monitor event entirely.
            if (deviceId != null && !deviceId.isEmpty()) {
                JSONObject commonParam = new JSONObject();
                JSONObject customInfoParam = new JSONObject();
                try {
                    commonParam.put("device_id", deviceId);
                    commonParam.put("channel", channel);
                    commonParam.put("host_aid", hostAid);
                    commonParam.put("app_version", hostVersionName);
                    commonParam.put("update_version_code", updateVersionCode);
                    customInfoParam.put("bdp_version_name", "1.0");
                } catch (JSONException e) {
                }
                BdpManager.getInst().getService(MonitorInitService.class).createMonitorService(app, "MONITOR_APP_ID", commonParam, Arrays.asList("https://mon.appmonitor.example/monitor/appmonitor/v2/settings", "https://settings.appmonitor.example/monitor/appmonitor/v2/settings")).monitorEventWithExtra("bdp_manager_init", customInfoParam, null, null);
            }
            initialized = true;
        }
    }
}

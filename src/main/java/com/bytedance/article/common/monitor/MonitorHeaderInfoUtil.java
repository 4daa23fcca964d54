package com.bytedance.article.common.monitor;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the header the monitor sends with its logs: app id, channel, release build, the
 * versions the app reports, package and device.
 */
public class MonitorHeaderInfoUtil {
    private static IMonitorHeaderInfo sHeaderInfo;
    private static String sReleaseBuild;
    private static int sAppId;
    private static String sChannel;

    public static void setiMonitorHeaderInfo(IMonitorHeaderInfo info) {
        sHeaderInfo = info;
    }

    public static void setReleaseBuild(String releaseBuild) {
        sReleaseBuild = releaseBuild;
    }

    public static void setAppId(int appId) {
        sAppId = appId;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void initHeader(JSONObject header, Context context) {
        if (header == null) {
            return;
        }
        try {
            header.put("aid", sAppId);
            header.put("channel", sChannel);
            header.put("release_build", sReleaseBuild);
            if (sHeaderInfo != null) {
                header.put("app_version", sHeaderInfo.getMonitorVersion());
                header.put("version_code", sHeaderInfo.getMonitorVersionCode());
                header.put("update_version_code", sHeaderInfo.getMonitorUpdateVersionCode());
                header.put("manifest_version_code", sHeaderInfo.getMonitorManifestVersionCode());
            }
            if (context != null) {
                header.put("package", context.getPackageName());
            }
            header.put("os", "Android");
            header.put("os_version", Build.VERSION.RELEASE);
            header.put("device_model", Build.MODEL);
        } catch (JSONException ignored) {
        }
    }
}

package com.ss.android.saveu;

import android.content.Context;

import org.json.JSONObject;

/**
 * Receives what the patch and plugin module reports: plugin downloads and status, patch download
 * and install, monitor rates and events.
 */
public interface MonitorListener {
    void onDownloadPlugin(String pluginPkgName, int retryCnt, int totalCnt, int updateFlag, String result);

    void onPluginStatus(String pluginPkgName, int versionCode, int preDownload, String monitorResultType, String monitorResultMessage);

    void monitorStatusRate(String serviceName, int status, JSONObject jsonObject);

    void monitorPatch(String version, int downloadSuccess, JSONObject jsonObject);

    void onEvent(Context context, String eventName, String label, long value, long extValue, JSONObject extJson);

    void onDownloadPatch(String patchVersion, int downloadStatus, int installStatus);

    void onInstallPatch(String patchVersion, int installStatus);
}

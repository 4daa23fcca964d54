package com.ss.android.saveu;

import android.content.Context;

import com.ss.android.saveu.plugin.PluginDownloadManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The patch and plugin module's settings: the one monitor listener that its reports go to, and
 * the module config fetched from the server (at most once per setting interval), whose patch list
 * it hands out and whose plug-ins it can download on demand.
 */
public class TTModuleConfigure {
    private static volatile TTModuleConfigure sInstance;
    private volatile MonitorListener mMonitorListener;
    private long mSettingInterval;
    private long mLastSettingTime;
    private String mReleaseBuild;
    private volatile JSONObject mModuleSettings;
    private volatile Context mContext;

    private TTModuleConfigure() {
    }

    public static TTModuleConfigure getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TTModuleConfigure.class) {
                if (sInstance == null) {
                    sInstance = new TTModuleConfigure();
                }
            }
        }
        if (sInstance.mContext == null && context != null) {
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    public MonitorListener getMonitorListener() {
        return mMonitorListener;
    }

    public void setMonitorListener(MonitorListener listener) {
        mMonitorListener = listener;
    }

    public void setSettingInterval(long intervalMillis) {
        mSettingInterval = intervalMillis;
    }

    public void setReleaseBuild(String releaseBuild) {
        mReleaseBuild = releaseBuild;
    }

    /** Fetches the module config on a worker thread unless it was fetched within the interval. */
    public synchronized void getTTModuleSettings() {
        long now = System.currentTimeMillis();
        if (mLastSettingTime > 0 && now - mLastSettingTime < mSettingInterval) {
            return;
        }
        mLastSettingTime = now;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ISaveuDepend depend = SaveuDependManager.inst();
                    String url = depend.addCommonParams(Constants.getModuleSettingUrl(), true);
                    JSONObject body = new JSONObject();
                    body.put("release_build", mReleaseBuild);
                    String response = depend.executePost(-1, url, body.toString().getBytes("UTF-8"), null,
                            "application/json; charset=utf-8");
                    if (response != null) {
                        JSONObject json = new JSONObject(response);
                        if (depend.isApiSuccess(json)) {
                            mModuleSettings = json.optJSONObject("data");
                        }
                    }
                } catch (Exception e) {
                    synchronized (TTModuleConfigure.this) {
                        mLastSettingTime = 0;
                    }
                }
            }
        }, "TTModuleSettings").start();
    }

    /** The patches the fetched module config lists ("patch"), or null before a fetch. */
    public JSONArray getPatchInfos() {
        JSONObject settings = mModuleSettings;
        return settings == null ? null : settings.optJSONArray("patch");
    }

    /**
     * Downloads the plug-in that the fetched module config lists ("plugin") under this package
     * name at once, on any network.
     */
    public void forceDownload(String packageName) {
        JSONObject settings = mModuleSettings;
        JSONArray plugins = settings == null ? null : settings.optJSONArray("plugin");
        if (plugins == null || mContext == null) {
            return;
        }
        for (int i = 0; i < plugins.length(); i++) {
            JSONObject plugin = plugins.optJSONObject(i);
            if (plugin != null && packageName != null && packageName.equals(plugin.optString("packagename"))) {
                PluginDownloadManager.getInstance(mContext).download(plugin.optString("url"), packageName,
                        plugin.optInt("versioncode"), plugin.optString("md5"), false);
                return;
            }
        }
    }
}

package com.ss.android.newmedia.download.addownload;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsApplication;

import org.json.JSONObject;

import java.util.Map;

/**
 * Follows the ad downloads that were started (kept in preferences, by ad id, so that they outlive
 * the process): when the main screen comes back (1) or closes (2), each one whose app is now
 * installed sends its "install_finish" event once; one older than a week is dropped.
 */
public class AdDownloadEventStatusHandler {
    private static final String SP_NAME = "sp_ad_download_event";
    private static final long EXPIRE_MS = 7L * 24 * 60 * 60 * 1000;

    private static AdDownloadEventStatusHandler sInstance;

    public static synchronized AdDownloadEventStatusHandler getInstance() {
        if (sInstance == null) {
            sInstance = new AdDownloadEventStatusHandler();
        }
        return sInstance;
    }

    private static SharedPreferences getSp() {
        Context context = AbsApplication.getAppContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void initAdDownloadEventStatus(AdDownloadSpModel model) {
        SharedPreferences sp = getSp();
        if (sp == null || model == null || model.mId <= 0) {
            return;
        }
        sp.edit().putString(String.valueOf(model.mId), model.toJson().toString()).apply();
    }

    public synchronized void checkAdEventStatus(int checkFrom) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return;
        }
        Context context = AbsApplication.getAppContext();
        SharedPreferences.Editor editor = sp.edit();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            AdDownloadSpModel model;
            try {
                model = AdDownloadSpModel.fromJson(new JSONObject(String.valueOf(entry.getValue())));
            } catch (Exception e) {
                editor.remove(entry.getKey());
                continue;
            }
            if (isInstalled(context, model.mPackageName)) {
                JSONObject ext = new JSONObject();
                try {
                    ext.putOpt("log_extra", model.mLogExtra);
                    ext.put("check_from", checkFrom);
                    ext.putOpt("extra", model.mExtra);
                } catch (Exception ignored) {
                }
                MobClickCombiner.onEvent(context, "embeded_ad", "install_finish", model.mId, 0, ext);
                editor.remove(entry.getKey());
            } else if (now - model.mTime > EXPIRE_MS) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

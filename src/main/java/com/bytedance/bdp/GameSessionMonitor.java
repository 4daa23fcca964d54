package com.bytedance.bdp;

import android.app.Activity;
import android.os.SystemClock;

import com.tt.miniapphost.AppBrandLogger;

/** Times a play session of a game, from its rendering to its screen's end, and logs it. */
public class GameSessionMonitor {
    private static final String TAG = "GameSessionMonitor";

    private final String appId;
    private final String activityName;
    private long startTime = -1;

    public GameSessionMonitor(Activity activity, String appId) {
        this.appId = appId;
        this.activityName = activity == null ? null : activity.getClass().getName();
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startTime >= 0) {
            AppBrandLogger.i(TAG, appId, activityName, "played ms", SystemClock.elapsedRealtime() - startTime);
            startTime = -1;
        }
    }
}

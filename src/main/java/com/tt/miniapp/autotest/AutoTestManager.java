package com.tt.miniapp.autotest;

import android.os.SystemClock;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandServiceManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The timings of an automated test launch (a schema with auto_test=1): each event's time since the
 * app started, logged as one result when the test ends. Other launches record nothing.
 */
public class AutoTestManager extends AppbrandServiceManager.ServiceBase {
    private static final String TAG = "AutoTestManager";

    private final long startTime = SystemClock.elapsedRealtime();
    private final JSONObject events = new JSONObject();

    protected AutoTestManager(AppbrandApplicationImpl app) {
        super(app);
    }

    private boolean isAutoTest() {
        AppInfoEntity info = mApp.getAppInfo();
        return info != null && info.isAutoTest;
    }

    public synchronized void addEvent(String name) {
        if (!isAutoTest()) {
            return;
        }
        try {
            events.put(name, SystemClock.elapsedRealtime() - startTime);
        } catch (JSONException e) {
            AppBrandLogger.e(TAG, e);
        }
    }

    public synchronized void endAutoTest() {
        if (isAutoTest()) {
            AppBrandLogger.i(TAG, "autoTest result", events.toString());
        }
    }
}

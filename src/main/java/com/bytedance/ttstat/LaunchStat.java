package com.bytedance.ttstat;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.article.common.monitor.MonitorToutiao;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times the app's start phase by phase (application init and create, splash and main screen
 * create and resume) and, when the launch ends, logs each phase's milliseconds since the
 * application was made to the monitor as "launch_stat".
 */
public class LaunchStat {
    private static final Map<String, Long> sPoints = new LinkedHashMap<>();
    private static long sAppInit;
    private static StatConfig sConfig;

    /** What the launch statistics are kept for: the application's context. */
    public static class StatConfig {
        final Context context;

        public StatConfig(Context context) {
            this.context = context;
        }
    }

    public static synchronized void init(Context context, StatConfig config) {
        sConfig = config;
    }

    private static synchronized void mark(String name) {
        long now = SystemClock.uptimeMillis();
        if (sAppInit == 0) {
            sAppInit = now;
        }
        if (!sPoints.containsKey(name)) {
            sPoints.put(name, now - sAppInit);
        }
    }

    public static void recordAppInit(Context context) {
        mark("app_init");
    }

    public static void recordCreateStart(Context context) {
        mark("app_create_start");
    }

    public static void recordInitEnd(Context context) {
        mark("app_init_end");
    }

    public static void onSplashCreateStart(Context context) {
        mark("splash_create_start");
    }

    public static void onSplashCreateEnd(Context context) {
        mark("splash_create_end");
    }

    public static void onSplashResumeStart(Context context) {
        mark("splash_resume_start");
    }

    public static void onSplashResumeEnd(Context context) {
        mark("splash_resume_end");
    }

    public static void onSplashStop(Context context) {
        mark("splash_stop");
    }

    public static void onMainCreateStart(Context context) {
        mark("main_create_start");
    }

    public static void onMainCreateEnd(Context context) {
        mark("main_create_end");
    }

    public static void onMainResumeStart(Context context) {
        mark("main_resume_start");
    }

    public static void onMainResumeEnd(Context context) {
        mark("main_resume_end");
    }

    /** Logs the phases once, when the launch is over. */
    public static synchronized void recordLaunchEnd(Context context) {
        mark("launch_end");
        JSONObject duration = new JSONObject();
        try {
            for (Map.Entry<String, Long> point : sPoints.entrySet()) {
                duration.put(point.getKey(), point.getValue());
            }
        } catch (JSONException ignored) {
        }
        MonitorToutiao.monitorDuration("launch_stat", null, duration);
    }
}

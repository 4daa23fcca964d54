package com.bytedance.bdp;

import android.os.SystemClock;

import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONObject;

/** Timing of the runtime's longer steps (unzipping a base library, installing libraries). */
public final class BdpProcessUtil {
    private BdpProcessUtil() {
    }

    public static TimingSpan startTiming(String name, String scene, String detail) {
        return new TimingSpan(name, scene, detail);
    }

    /** Logs how a step the user sees (a progress dialog) ended: its event, category, value, result and message. */
    public static void report(String event, String category, long value, String result, String message, boolean flag) {
        AppBrandLogger.d("BdpProcess", event, category, value, result, message, flag);
    }

    /** One timed step: each mark logs the time since the step started. */
    public static final class TimingSpan {
        private final String name;
        private final String scene;
        private final String detail;
        private final long startTime = SystemClock.elapsedRealtime();

        TimingSpan(String name, String scene, String detail) {
            this.name = name;
            this.scene = scene;
            this.detail = detail;
        }

        public void mark(String point) {
            AppBrandLogger.d("BdpTiming", name, scene, detail, point, SystemClock.elapsedRealtime() - startTime);
        }
    }

    /** A game's load the user left before it ended. */
    public static void reportLoadCancel(long duration, String result, String exitType, long installDuration, long metaDuration,
                                        String launchState, boolean hotLaunch, boolean preloaded) {
        AppBrandLogger.i("BdpProcess", "load_cancel", duration, result, exitType, installDuration, metaDuration, launchState, hotLaunch, preloaded);
    }

    public static void reportInstallResult(String result, long duration, String message) {
        AppBrandLogger.i("BdpProcess", "install_result", result, duration, message);
    }

    public static void reportLoadSuccess(long duration, long installDuration, long metaDuration, String launchState,
                                         boolean hotLaunch, boolean preloaded) {
        AppBrandLogger.i("BdpProcess", "load_success", duration, installDuration, metaDuration, launchState, hotLaunch, preloaded);
    }

    public static void reportLaunchProfile(JSONObject profile) {
        AppBrandLogger.i("BdpProcess", "launch_profile", profile);
    }

    public static void reportPermissionStatus(JSONObject report) {
        AppBrandLogger.i("BdpProcess", "permission_status", report);
    }

    public static void reportGameJsLoad(String result, long duration, String message) {
        AppBrandLogger.i("BdpProcess", "game_js_load", result, duration, message);
    }

    public static void logLifecycle(String message) {
        AppBrandLogger.i("BdpProcess", message);
    }
}

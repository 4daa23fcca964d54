package com.bytedance.bdp;

import android.app.Activity;
import android.content.Context;

import com.tt.miniapphost.AppBrandLogger;

/**
 * The games recommended to a player who leaves a game. Recommendations come from the platform's
 * server, which this host has none of: preload finds none, so the exit is never held by a
 * recommendation and runs at once.
 */
public final class ExitRecommendHelper {
    private static final String TAG = "ExitRecommendHelper";

    private ExitRecommendHelper() {
    }

    public static void preload(Context context) {
        AppBrandLogger.i(TAG, "preload: no recommendation source");
    }

    /** Shows the recommendations, if any, before exitTask runs; without any, exitTask runs now. */
    public static void showBeforeExit(Activity activity, Runnable exitTask) {
        exitTask.run();
    }
}

package com.tt.miniapp.route;

import com.tt.miniapphost.AppBrandLogger;

/** The route events of the running game: its first shown frame, and relaunches when it is opened again. */
public class RouteEventCtrl {
    private static final String TAG = "RouteEventCtrl";

    private volatile boolean firstPaintDone;
    private volatile int reLaunchCount;

    public void onFirstPaint() {
        firstPaintDone = true;
    }

    /** The running game was opened again (a new schema): counted once its first frame showed. */
    public void onReLaunch() {
        if (firstPaintDone) {
            reLaunchCount++;
            AppBrandLogger.i(TAG, "reLaunch", reLaunchCount);
        }
    }
}

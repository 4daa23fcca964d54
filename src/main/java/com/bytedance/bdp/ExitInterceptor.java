package com.bytedance.bdp;

import android.os.Handler;
import android.os.Looper;

import com.tt.miniapphost.AppBrandLogger;

/**
 * Where a game's exit goes when its JS side intercepts exits. This host's JS side declares no exit
 * event (JsBridgeEvents), so nothing holds an exit back: the exit runs on the main thread.
 */
public class ExitInterceptor {
    private static final String TAG = "ExitInterceptor";
    private static final ExitInterceptor INSTANCE = new ExitInterceptor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ExitInterceptor getInstance() {
        return INSTANCE;
    }

    /** fromBack: the back key asked for the exit (else the close button); exitTask: the exit itself. */
    public void requestExit(boolean fromBack, Runnable exitTask) {
        AppBrandLogger.i(TAG, "requestExit", fromBack ? "back" : "close");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            exitTask.run();
        } else {
            mainHandler.post(exitTask);
        }
    }
}

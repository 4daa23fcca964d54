package com.bytedance.crash.runtime;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The crash SDK's background thread; its tasks and uploads are posted to its handler.
 */
public final class NpthHandlerThread {
    private static Handler sDefaultHandler;

    private NpthHandlerThread() {
    }

    public static synchronized Handler getDefaultHandler() {
        if (sDefaultHandler == null) {
            HandlerThread thread = new HandlerThread("npth_default");
            thread.start();
            sDefaultHandler = new Handler(thread.getLooper());
        }
        return sDefaultHandler;
    }
}

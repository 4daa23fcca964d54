/*
 * Fires one trigger with focus false soon after construction. It does this by posting to the main
 * thread's Looper instead of calling the listener inline.
 */
package com.bytedance.sdk.dp.proguard.strategy;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.dp.proguard.location.LocationProvider;
import com.bytedance.sdk.dp.proguard.tnc2.TncLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 应用启动触发一次
 */
public class InitializeStrategy extends BaseStrategy {

    public InitializeStrategy(LocationProvider host) {
        super(host);
        // When the object is built on the main thread, posting delays the trigger until the looper
        // runs the message. This gives the caller time to chain setListener after the constructor
        // returns. A direct call would find the listener still null and drop the trigger.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24528, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24528, new Class[0], Void.TYPE);
                    return;
                }
                TncLogger.log("InitializeStrategy", "InitializeHandler", "strategy trigger ");
                notifyListener(false);
            }
        });
    }
}

/*
 * Waits on the main thread for AppLog to hand out a device id and reports the outcome once to a
 * callback. It polls AppLog.getDid until the id is non-empty or the attempts run out. startPolling
 * resets the counter, stores the callback and clears pending messages before posting the first
 * message. onMessage, reached through WeakHandler2 on the main looper, does each check and
 * reschedules itself. The single instance shares its counter and callback across calls, so a new
 * startPolling replaces the earlier callback.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DidPoller implements WeakHandler2.MessageListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private DidCallback callback;
    /**
     * The handler holds this poller only weakly; the static instance is what keeps it reachable.
     */
    private WeakHandler2 handler = new WeakHandler2(Looper.getMainLooper(), this);
    private int retryCount = 0;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DidPoller instance;

    public interface DidCallback{
        void onDidResult(boolean result);
    }

    private DidPoller() {
    }

    public static DidPoller getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24102, new Class[0], DidPoller.class)) {
            return (DidPoller) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24102, new Class[0], DidPoller.class);
        }
        if (instance == null) {
            synchronized (DidPoller.class) {
                if (instance == null) {
                    instance = new DidPoller();
                }
            }
        }
        return instance;
    }

    public void startPolling(DidCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 24103, new Class[]{DidCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 24103, new Class[]{DidCallback.class}, Void.TYPE);
            return;
        }
        retryCount = 0;
        this.callback = callback;
        // Drops any poll still queued from an earlier start, so two polling chains never run at
        // once.
        handler.removeCallbacksAndMessages(null);

        handler.sendEmptyMessage(60);
    }

    @Override
    public void onMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 24104, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 24104, new Class[]{Message.class}, Void.TYPE);
        } else if (msg.what == 60) {
            retryCount++;
            String did = AppLog.getDid();
            if (TextUtils.isEmpty(did)) {
                // Attempt 1 runs at once and attempts 2 to 21 follow 50 ms apart, so failure is
                // reported on the 21st empty read, about one second after the start.
                if (retryCount > 20) {
                    handler.removeCallbacksAndMessages(null);
                    // The log line sits inside the null check, so nothing is logged when no
                    // callback was given.
                    if (callback != null) {
                        callback.onDidResult(false);
                        DPLog.debug("AppLogDidUtils", "get did false: " + retryCount);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(60, 50);
                }
            } else {
                handler.removeCallbacksAndMessages(null);
                if (callback != null) {
                    callback.onDidResult(true);
                    DPLog.debug("AppLogDidUtils", "get did true: " + retryCount);
                }
            }
        }
    }
}

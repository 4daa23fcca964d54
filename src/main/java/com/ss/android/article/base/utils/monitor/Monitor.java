/*
 * A debug performance overlay that tracks whether the main looper is dispatching a message and the
 * frame rate of the current activity window, and shows both in a floating window. Turning it on
 * with setEnable installs a Printer on the main looper; monitorFrame hooks one shared pre-draw
 * listener onto an activity's decor view. Either one starts a single background HandlerThread that
 * polls this shared static state every 10 ms and pushes changed values to a MonitorDialog it owns.
 * setEnable(false) removes the printer, detaches the listener and stops the thread.
 */
package com.ss.android.article.base.utils.monitor;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.ComponentUtil;
import com.ss.android.newmedia.NewMediaApplication;

import java.lang.ref.WeakReference;

public final class Monitor {

    /**
     * Set from each looper log line. Looper prints one line before and one after each message,
     * so true means a message is being dispatched. Volatile because the sync thread reads it.
     */
    static volatile boolean sLooperRunning;
    /**
     * One listener shared across activities; the main thread writes its frame rate and the sync
     * thread polls it.
     */
    static MyOnPreDrawListener sOnPreDrawListener;
    /**
     * The runtime switch set by setEnable; enable() requires it and enableForService() ignores it.
     */
    private static boolean sUseSwitch;
    /**
     * At most one poller exists at a time; null when stopped.
     */
    private static SyncStatusThread sSyncStatusThread;
    /**
     * Cached channel and debug check shared by enable() and enableForService(); null means not
     * yet computed. enable() also requires the switch. setEnable clears it.
     */
    private static Boolean sEnable;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "Monitor";

    public static void setEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{enable ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 42100, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{enable ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 42100, new Class[]{boolean.class}, void.class);
            return;
        }
        // Repeating the current value does nothing, so the printer and thread are not installed
        // twice.
        if (sUseSwitch == enable) {
            return;
        }
        // The switch must be set before monitorLooper runs, because monitorLooper returns early
        // unless enable(), which reads the switch, is true.
        sUseSwitch = enable;
        sEnable = null;//enable状态改变后，重置变量enable()返回值

        if (sUseSwitch) {
            monitorLooper(Looper.getMainLooper());
        } else {
            stop();
        }
    }

    private static void stop() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42101, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42101, new Class[0], void.class);
            return;
        }
        // Passing null removes the Printer installed by monitorLooper.
        Looper.getMainLooper().setMessageLogging(null);
        if (sOnPreDrawListener != null) {
            sOnPreDrawListener.detach();
        }

        stopSyncStatusThread();
    }

    public static boolean isTestChannel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42102, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42102, new Class[0], boolean.class);
        }
        // Any failure while reading the channel counts as not being the test channel.
        try {
            return "local_test".equals(NewMediaApplication.getInst().getChannel());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean enable() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42103, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42103, new Class[0], boolean.class);
        }
        if (sEnable == null) {
            sEnable = Boolean.valueOf(isTestChannel() && Logger.debug());
        }
        // Example: the test channel in a debug build with the switch off gives false here but true
        // from enableForService.
        return sEnable.booleanValue() && sUseSwitch;
    }

    public static boolean enableForService() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42104, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42104, new Class[0], boolean.class);
        }
        if (sEnable == null) {
            sEnable = Boolean.valueOf(isTestChannel() && Logger.debug());
        }
        return sEnable.booleanValue();
    }

    private static void stopSyncStatusThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42105, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42105, new Class[0], void.class);
            return;
        }

        if (sSyncStatusThread != null) {
            // quit may finish the thread later on its own looper; the reference is dropped at once
            // so the next start creates a new thread.
            sSyncStatusThread.quit();
            sSyncStatusThread = null;
        }
    }

    private static void startSyncStatusThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42106, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42106, new Class[0], void.class);
            return;
        }

        // Both monitorLooper and monitorFrame call this, so whichever runs second reuses the
        // thread already started.
        if (sSyncStatusThread != null) {
            return;
        }

        stopSyncStatusThread();

        sSyncStatusThread = new SyncStatusThread();
        sSyncStatusThread.start();
    }

    /**
     * Replaces any Printer already set on the given looper; does nothing when monitoring is off or
     * the looper is null.
     */
    public static void monitorLooper(Looper looper) {
        if (PatchProxy.isSupport(new Object[]{looper}, null, changeQuickRedirect, true, 42107, new Class[]{Looper.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{looper}, null, changeQuickRedirect, true, 42107, new Class[]{Looper.class}, void.class);
            return;
        }
        if (!enable()) {
            return;
        }

        if (looper == null) {
            return;
        }


        looper.setMessageLogging(new Printer() {

            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void println(String x) {
                if (PatchProxy.isSupport(new Object[]{x}, this, changeQuickRedirect, false, 42109, new Class[]{String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{x}, this, changeQuickRedirect, false, 42109, new Class[]{String.class}, void.class);
                    return;
                }
                // The line before a message starts with ">", the line after with "<".
                sLooperRunning = x != null && x.startsWith(">");
                // Each looper line is also written to the debug log.
                Logger.d(TAG, x);
            }
        });

        startSyncStatusThread();
    }

    public static void monitorFrame(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 42108, new Class[]{Activity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 42108, new Class[]{Activity.class}, void.class);
            return;
        }
        if (!enable()) {
            return;
        }

        if (activity == null) {
            return;
        }

        // Skips activities whose views ComponentUtil no longer considers valid.
        if (!ComponentUtil.isViewValid(activity)) {
            return;
        }

        // The first activity creates the listener; later ones move it onto their own decor view,
        // which detaches it from the previous one.
        if (sOnPreDrawListener == null) {
            sOnPreDrawListener = new MyOnPreDrawListener(activity.getWindow().getDecorView());
        } else {
            sOnPreDrawListener.attach(activity.getWindow().getDecorView());
        }

        startSyncStatusThread();
    }

    /**
     * Estimates the frame rate from the gap between consecutive pre-draw callbacks on the attached
     * view tree.
     */
    private static class MyOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        /**
         * Uptime of the previous pre-draw; zero means no frame has been seen since the last attach
         * or detach.
         */
        long mLastDrawTime;
        /**
         * Latest estimate; volatile because the sync thread reads it and resets it to zero.
         */
        volatile int mCurFPS;
        /**
         * Held weakly, so the listener does not keep the decor view from being collected.
         */
        WeakReference<View> mAttachView;
        public static ChangeQuickRedirect changeQuickRedirect;

        public MyOnPreDrawListener(View attach) {
            attach(attach);
        }

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42110, new Class[0], boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42110, new Class[0], boolean.class);
            }
            long curTime = SystemClock.uptimeMillis();
            // Needs a previous frame and a positive gap, which also rules out dividing by zero.
            // Example: frames 16 ms apart give 1000 / 16 = 62 by integer division, and a gap over
            // 1000 ms gives 0.
            if (mLastDrawTime != 0 && curTime > mLastDrawTime) {
                mCurFPS = 1000 / (int) (curTime - mLastDrawTime);
            }
            mLastDrawTime = curTime;

            // Returning true lets the draw go ahead; the listener only measures.
            return true;
        }

        public void attach(View attach) {
            if (PatchProxy.isSupport(new Object[]{attach}, this, changeQuickRedirect, false, 42111, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{attach}, this, changeQuickRedirect, false, 42111, new Class[]{View.class}, void.class);
                return;
            }
            // Detaching first unhooks the old view and resets the timing, so the first frame on
            // the new view is not measured against the last frame of the old one.
            detach();

            if (attach != null) {
                // Removing before adding keeps the listener registered once even when it is
                // attached again to the same view.
                attach.getViewTreeObserver().removeOnPreDrawListener(this);
                attach.getViewTreeObserver().addOnPreDrawListener(this);
                mAttachView = new WeakReference<View>(attach);
            }
        }

        public void detach() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42112, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42112, new Class[0], void.class);
                return;
            }
            if (mAttachView != null) {
                View attach = mAttachView.get();
                if (attach != null) {
                    attach.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                mAttachView = null;
            }

            this.mLastDrawTime = 0;
            mCurFPS = 0;
        }
    }

    /**
     * Background poller that owns the overlay; the dialog is created, updated and closed only from
     * tasks run on this thread's looper.
     */
    private static class SyncStatusThread extends HandlerThread {
        private Handler mHandler;

        /**
         * Last values pushed to the dialog; the dialog is updated only when the shared state
         * differs from these.
         */
        private boolean mSyncedLooperStatus;
        private int mSyncedFPS;
        /**
         * Volatile because quit() sets it from another thread while update() reads it on this one.
         */
        private volatile boolean stop;
        private MonitorDialog mMonitorDialog;

        public static ChangeQuickRedirect changeQuickRedirect;
        public SyncStatusThread() {
            super("Monitor-SyncStatusThread");
        }

        @Override
        public void onLooperPrepared() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42113, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42113, new Class[0], void.class);
                return;
            }
            super.onLooperPrepared();
            // The handler can only be made once the looper is prepared, so polling starts here
            // rather than in start().
            mHandler = new Handler(getLooper());
            update();
        }

        @Override
        public boolean quit() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42114, new Class[0], boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42114, new Class[0], boolean.class);
            }
            // A repeated quit returns true without posting a second teardown.
            if (stop) {
                return stop;
            }

            // Before the looper is prepared there is no handler, so the looper is quit directly.
            if (mHandler == null) {
                return super.quit();
            } else {
                // The teardown runs on this thread, so the dialog is closed on the thread that
                // created it and pending updates are removed before the looper quits.
                mHandler.post(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42119, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42119, new Class[0], void.class);
                            return;
                        }
                        dismissMonitorDialog();
                        mHandler.removeCallbacksAndMessages(null);
                        SyncStatusThread.super.quit();
                    }
                });
                // Set right after posting, so an update that runs before the teardown returns
                // without rescheduling itself.
                stop = true;
                return stop;
            }
        }

        private void ensureMonitorDialog() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42115, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42115, new Class[0], void.class);
                return;
            }
            if (mMonitorDialog == null) {
                mMonitorDialog = new MonitorDialog();
                // Created lazily on the first change to report, so nothing is shown while both
                // values stay at their defaults.
                mMonitorDialog.show();
            }
        }

        private void dismissMonitorDialog() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42116, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42116, new Class[0], void.class);
                return;
            }
            if (mMonitorDialog != null) {
                mMonitorDialog.close();
                mMonitorDialog = null;
            }
        }

        private Runnable mUpdateRunnable = new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42118, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42118, new Class[0], void.class);
                    return;
                }
                update();
            }
        };

        void update() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42117, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42117, new Class[0], void.class);
                return;
            }
            if (stop) {
                return;
            }

            // Returning here skips the reschedule at the end, so the loop stops for good once
            // monitoring is off.
            if (!enable()) {
                return;
            }

            if (mSyncedLooperStatus != sLooperRunning) {
                mSyncedLooperStatus = sLooperRunning;

                // Dialog errors are logged, not thrown, so the poll loop keeps running.
                try {
                    ensureMonitorDialog();
                    mMonitorDialog.setLooperStatusText("Looper: " + (mSyncedLooperStatus ? "running" : "idle"));
                } catch (Throwable e) {
                    Logger.d(TAG, Log.getStackTraceString(e));
                }
            }

            if (sOnPreDrawListener != null && mSyncedFPS != sOnPreDrawListener.mCurFPS) {
                mSyncedFPS = sOnPreDrawListener.mCurFPS;
                // Resetting the shared value makes the next tick see a change even at a steady
                // rate: with no new frame within 10 ms it shows FPS: 0, and the frame after that
                // shows the new rate.
                sOnPreDrawListener.mCurFPS = 0;

                try {
                    ensureMonitorDialog();
                    String frameText = "FPS: " + mSyncedFPS;
                    mMonitorDialog.setFrameStatusText(frameText);
                    Logger.d(TAG, frameText);
                } catch (Throwable e) {
                    Logger.d(TAG, Log.getStackTraceString(e));
                }
            }

            // Reschedules itself every 10 ms until stop is set or monitoring turns off.
            mHandler.postDelayed(mUpdateRunnable, 10);
        }
    }
}

/*
 * Notifies the listener on two schedules. The first is a main-looper timer that fires about three
 * hours after it is armed. The second is the app returning to the foreground after all of its
 * activities were stopped. Activity lifecycle callbacks registered on the Application count
 * started activities, and when the count falls to zero the app is marked as backgrounded. The next
 * start then sends a trigger with focus true and re-arms the timer. When the timer fires,
 * checkTimeout sends focus false and re-arms it only if three hours have passed since
 * lastTickTime.
 */
package com.bytedance.sdk.dp.proguard.strategy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.dp.proguard.location.LocationProvider;
import com.bytedance.sdk.dp.proguard.tnc2.TncLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 定时刷新策略，每3小时检查一次，超过3小时直接走刷新逻辑；应用回到前台时也会触发刷新
 * </p>
 */
public class TimerStrategy extends BaseStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the main looper, so timer messages arrive on the main thread. Any message it
     * receives, whatever its what value, leads to a timeout check.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 24540, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 24540, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            super.handleMessage(msg);
            TncLogger.log("TimerStrategy", "timerHandler", "strategy trigger timer false");
            checkTimeout();
        }
    };
    /**
     * Number of activities currently started. backgrounded becomes true when it drops to zero.
     */
    private int activeCount = 0;
    private boolean backgrounded = false;
    /**
     * Set once at construction and not changed elsewhere in this class, so checkTimeout measures
     * time since this object was created.
     */
    private long lastTickTime = System.currentTimeMillis();

    public TimerStrategy(LocationProvider host) {
        super(host);
        // Callbacks are registered before the first timer is armed. host must already have a
        // Context here.
        registerLifecycle();
        scheduleTimer();
    }

    private void registerLifecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24535, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24535, new Class[0], Void.TYPE);
        } else {
            // The application context must be an Application instance, or this cast throws
            // ClassCastException.
            Application application = (Application) host.getContext().getApplicationContext();
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 24541, new Class[]{Activity.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 24541, new Class[]{Activity.class}, Void.TYPE);
                        return;
                    }
                    // Example: stopping activity A moves the count from 1 to 0 and sets
                    // backgrounded. Starting B then makes the count 1 and runs onAppReenter once.
                    activeCount++;
                    if (backgrounded) {
                        onAppReenter();
                        // Cleared after the trigger so that further starts in the foreground do
                        // not trigger again.
                        backgrounded = false;
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 24542, new Class[]{Activity.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 24542, new Class[]{Activity.class}, Void.TYPE);
                        return;
                    }
                    // Clamped at zero, so a stop without a counted start, such as for an activity
                    // started before registration, cannot push the count below zero.
                    activeCount = Math.max(0, activeCount - 1);
                    // Recomputed on every stop, so a stop that leaves other activities started
                    // clears any stale flag.
                    backgrounded = activeCount == 0;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    private void onAppReenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24536, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24536, new Class[0], Void.TYPE);
            return;
        }
        TncLogger.log("TimerStrategy", "appReenter", "strategy trigger focus true");
        // The pending timer is dropped before notifying and a fresh period starts afterwards, so a
        // foreground trigger postpones the next timed check.
        cancelTimer();
        notifyListener(true);
        scheduleTimer();
    }

    private void checkTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24537, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24537, new Class[0], Void.TYPE);
            return;
        }
        long interval = System.currentTimeMillis() - lastTickTime;
        // 3 * 60 * 60 * 1000 is 10,800,000 ms, three hours, and fits in an int. If less time has
        // passed, nothing is sent and the timer is not re-armed.
        if (interval >= 3 * 60 * 60 * 1000) {
            notifyListener(false);
            scheduleTimer();
        }
    }

    private void scheduleTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24538, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24538, new Class[0], Void.TYPE);
        } else {
            cancelTimer();
            // The delay is 10,801,000 ms, one second past the threshold, so a timer armed at
            // construction finds the interval already at or above it when it fires. Cancelling
            // first keeps only this message pending.
            timerHandler.sendEmptyMessageDelayed(1, 3 * 60 * 60 * 1000 + 1000L);
        }
    }

    private void cancelTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24539, new Class[0], Void.TYPE);
        } else {
            // A null token removes every pending message and callback on this handler.
            timerHandler.removeCallbacksAndMessages(null);
        }
    }
}

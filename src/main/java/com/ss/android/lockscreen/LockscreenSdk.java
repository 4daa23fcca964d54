package com.ss.android.lockscreen;

import android.content.Context;

/**
 * What the lock screen activities read of the SDK: the host's providers set on LockscreenTracker.
 */
public class LockscreenSdk {
    private static final LockscreenSdk INSTANCE = new LockscreenSdk();

    /** No host in this app tracks the lock screen's activities, so this stays null. */
    private LockscreenTracker.ActivityTracker activityTracker;

    public static LockscreenSdk getInstance() {
        return INSTANCE;
    }

    /** Makes sure the SDK knows the context, e.g. when the lock screen starts in a fresh process. */
    public void init(Context context) {
        LockscreenTracker.getInstance().init(context);
    }

    public LockscreenTracker.ConfigProvider getConfigProvider() {
        return LockscreenTracker.getInstance().getConfigProvider();
    }

    public LockscreenTracker.ImageLoader getImageLoader() {
        return LockscreenTracker.getInstance().getImageLoader();
    }

    /** The host's EventReporter under the lock screens' logger interface, or null without one. */
    public LockscreenTracker.EventLogger getEventLogger() {
        final LockscreenTracker.EventReporter reporter = LockscreenTracker.getInstance().getEventReporter();
        if (reporter == null) {
            return null;
        }
        return new LockscreenTracker.EventLogger() {
            @Override
            public void onEvent(String event, org.json.JSONObject params) {
                reporter.logEvent(event, params);
            }
        };
    }

    public LockscreenTracker.ActivityTracker getActivityTracker() {
        return activityTracker;
    }
}

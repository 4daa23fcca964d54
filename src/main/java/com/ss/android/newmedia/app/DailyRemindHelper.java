package com.ss.android.newmedia.app;

/**
 * Whether the daily reminder is shown over the lock screen just now (set by the reminder screen).
 */
public final class DailyRemindHelper {
    private static final DailyRemindHelper sInstance = new DailyRemindHelper();

    private volatile boolean mShowOnLockScreen;

    private DailyRemindHelper() {
    }

    public static DailyRemindHelper inst() {
        return sInstance;
    }

    public void setShowOnLockScreen(boolean show) {
        mShowOnLockScreen = show;
    }

    public boolean isShowOnLockScreen() {
        return mShowOnLockScreen;
    }
}

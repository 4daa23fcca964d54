package com.ss.android.newmedia.message.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Shows a push over the lock screen: only while the device is locked with a swipe (no secure
 * lock, which the notification would have to wait behind anyway) and the screen is on, and not
 * again within the interval (MIN_INTERVAL_MS unless the server's rule gives one) of the last one.
 */
public class LockScreenNotificationManager {
    private static LockScreenNotificationManager sInstance;
    private final Context mContext;

    private LockScreenNotificationManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LockScreenNotificationManager inst(Context context) {
        if (sInstance == null) {
            sInstance = new LockScreenNotificationManager(context);
        }
        return sInstance;
    }

    static final String SP_NAME = "lock_screen_push";
    static final String KEY_LAST_SHOW = "last_show_time";
    /** At most one lock-screen push in this time, unless the server's rule says otherwise. */
    static final long MIN_INTERVAL_MS = 10 * 60 * 1000L;
    private volatile boolean mEnable = true;
    private volatile long mMinIntervalMs = MIN_INTERVAL_MS;

    /** The server's lock-screen rule: enable (1/0) and interval (seconds between two). */
    public void parse(org.json.JSONObject rule) {
        if (rule == null) {
            return;
        }
        mEnable = rule.optInt("enable", 1) > 0;
        mMinIntervalMs = rule.optLong("interval", MIN_INTERVAL_MS / 1000) * 1000L;
    }

    /** Called when a lock-screen push closes: the next one waits MIN_INTERVAL_MS. */
    public static void saveShowLockTime(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_LAST_SHOW, System.currentTimeMillis()).apply();
    }

    public boolean isCanShowLockPush(Context context) {
        long last = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_SHOW, 0);
        if (!mEnable || System.currentTimeMillis() - last < mMinIntervalMs) {
            return false;
        }
        KeyguardManager keyguard = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager power = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked() && !KeyguardManagerUtil.isKeyguardSecure(mContext)
                && power != null && power.isInteractive();
    }

    /** openIntentUri: the message's open intent (Intent.toUri(0)). */
    public void startLockScreenNotificationActivity(String imageUrl, String title, String time, String text,
                                                    int lockStyle, String openIntentUri, int notificationId) {
        Intent intent = new Intent();
        intent.putExtra(LockScreenNotificationActivity.KEY_IMAGE_URL, imageUrl);
        intent.putExtra(LockScreenNotificationActivity.KEY_TITLE, title);
        intent.putExtra(LockScreenNotificationActivity.KEY_TIME, time);
        intent.putExtra(LockScreenNotificationActivity.KEY_TEXT, text);
        intent.putExtra(LockScreenNotificationActivity.KEY_LOCK_STYLE, lockStyle);
        intent.putExtra(LockScreenNotificationActivity.KEY_OPEN_INTENT, openIntentUri);
        intent.putExtra(LockScreenNotificationActivity.KEY_NOTIFICATION_ID, notificationId);
        LockScreenNotificationActivity.startLockScreenNotificationActivity(mContext, intent);
    }
}

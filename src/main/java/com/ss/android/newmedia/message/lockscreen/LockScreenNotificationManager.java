package com.ss.android.newmedia.message.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Shows a push over the lock screen: only while the device is locked with a swipe (no secure
 * lock, which the notification would have to wait behind anyway) and the screen is on.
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

    public boolean isCanShowLockPush(Context context) {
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

package com.ss.android.article.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/** Whether the app may post notifications, and the system screen where the user turns them on. */
public class NotificationsUtils {
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_ENABLED = 1;

    public static int isNotificationEnabled(Context context) {
        if (context == null) {
            return STATUS_UNKNOWN;
        }
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled() ? STATUS_ENABLED : STATUS_DISABLED;
        } catch (Throwable t) {
            return STATUS_UNKNOWN;
        }
    }

    public static void openNotificationSetting(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

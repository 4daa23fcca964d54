package com.ss.android.common.download;

import android.app.Notification;
import android.app.PendingIntent;

/**
 * Builds the download module's progress notifications.
 */
public interface INotificationCompatBuilder {
    INotificationCompatBuilder setContentIntent(PendingIntent intent);

    INotificationCompatBuilder setOngoing(boolean ongoing);

    INotificationCompatBuilder setAutoCancel(boolean autoCancel);

    INotificationCompatBuilder setDeleteIntent(PendingIntent intent);

    INotificationCompatBuilder setWhen(long when);

    INotificationCompatBuilder setSmallIcon(int icon);

    INotificationCompatBuilder setContentTitle(CharSequence title);

    INotificationCompatBuilder setContentText(String text);

    INotificationCompatBuilder setContentText(CharSequence text);

    INotificationCompatBuilder setContentInfo(String info);

    INotificationCompatBuilder setProgress(int max, int progress, boolean indeterminate);

    Notification build();
}

/*
 * Registers a high-importance notification channel with vibration on Android 8.0 (API 26) and
 * later. It does nothing on older systems, which have no notification channels.
 */
package com.bytedance.article.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChannelUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pairs a channel id with a description string, in the shape createChannel takes as channelID
     * and channelName.
     */
    public enum ChannelName {
        EVENT_CHANNEL("calendar_channel", "事件提醒");
        public static ChangeQuickRedirect changeQuickRedirect;
        public String id;
        public String description;

        ChannelName(String id, String description) {
            this.id = id;
            this.description = description;
        }
    }

    public static void createChannel(Context context, String channelID, String channelName) {
        if (PatchProxy.isSupport(new Object[]{context, channelID, channelName}, null, changeQuickRedirect, true, 1553, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, channelID, channelName}, null, changeQuickRedirect, true, 1553, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 建立NotificationChannel
            if (notificationManager.getNotificationChannel(channelID) == null) {
                // Reached only when no channel with this id exists, so repeated calls leave an
                // existing channel untouched.
                NotificationChannel channel =
                        new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
                // Vibration is set before createNotificationChannel because the system keeps the
                // settings a channel has when it is first created.
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}

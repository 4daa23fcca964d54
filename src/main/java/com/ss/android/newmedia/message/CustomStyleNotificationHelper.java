/*
 * Builds an Android Notification for a pushed message, choosing among seven style builders by the
 * entity's image style code. getStyleNotification normalises that code first. On API 21 and above,
 * when the system style is enabled, only the last digit is kept, so the custom-layout codes fall
 * back to the matching built-in style. A missing bitmap forces style 0. Styles 0, 1 and 2 only
 * configure the caller's builder with NotificationCompat styles, while 11, 12, 21 and 22 build the
 * notification and then swap in RemoteViews layouts filled with the text, a timestamp line and the
 * image.
 */
package com.ss.android.newmedia.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomStyleNotificationHelper {
    /**
     * Every method passes this field to PatchProxy.isSupport; when that reports support, the
     * method returns the result of PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean isUseSysNotification(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 49933, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 49933, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else {
            BaseAppData appData = BaseAppData.inst();
            // True only when the device runs API level 21 or higher (SDK_INT > 20),
            // BaseAppData.inst() is not null, and that instance reports the system style as
            // enabled; a null instance yields false rather than an exception.
            return Build.VERSION.SDK_INT > 20 && appData != null && appData.useSysNotificationStyle();
        }
    }

    public static Notification getStyleNotification(NotificationCompat.Builder builder, Context context, MessageEntity messageEntity, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{builder, context, messageEntity, bitmap}, null, changeQuickRedirect, true, 49934, new Class[]{NotificationCompat.Builder.class, Context.class, MessageEntity.class, Bitmap.class}, Notification.class)) {
            return (Notification)PatchProxy.accessDispatch(new Object[]{builder, context, messageEntity, bitmap}, null, changeQuickRedirect, true, 49934, new Class[]{NotificationCompat.Builder.class, Context.class, MessageEntity.class, Bitmap.class}, Notification.class);
        } else if(builder != null && context != null && messageEntity != null) {
            Notification notification = null;

            if(isUseSysNotification(context)) {
                // The remainder by ten folds the custom-layout codes onto the built-in ones: 11
                // and 21 become 1, 12 and 22 become 2, and 0 stays 0. A negative code keeps its
                // sign, so -11 becomes -1 and lands in the default branch.
                messageEntity.extraStrData.imageStyle = messageEntity.extraStrData.imageStyle % 10;
            }

            // This check runs after the remainder step, so a null bitmap always ends in style 0,
            // which builds from the title, text and app icon.
            if(bitmap == null) {
                messageEntity.extraStrData.imageStyle = 0;
            }

            // Any code outside the listed cases, such as 3 or 13, goes to the default branch and
            // produces style 0.
            switch(messageEntity.extraStrData.imageStyle) {
                case 1:
                    notification = getNotificationStyle_01(builder, context, messageEntity.title, messageEntity.text, bitmap);
                    break;
                case 2:
                    notification = getNotificationStyle_02(builder, context, messageEntity.title, messageEntity.text, bitmap);
                    break;
                case 11:
                    notification = getNotificationStyle_11(builder, context, messageEntity.title, messageEntity.text, bitmap);
                    break;
                case 12:
                    notification = getNotificationStyle_12(builder, context, messageEntity.title, messageEntity.text, bitmap);
                    break;
                case 21:
                    notification = getNotificationStyle_21(builder, context, messageEntity.title, messageEntity.text, bitmap);
                    break;
                case 22:
                    notification = getNotificationStyle_22(builder, context, messageEntity.title, messageEntity.text, bitmap);
                    break;
                //默认
                case 0:
                default:
                    notification = getNotificationStyle_00(builder, context, messageEntity.title, messageEntity.text, bitmap);
                    break;
            }

            return notification;
        } else {
            return null;
        }
    }

    //样式0:无自定义布局，大文本+icon
    public static Notification getNotificationStyle_00(NotificationCompat.Builder builder, Context context, String title, String content, Bitmap image) {
        if (PatchProxy.isSupport(new Object[]{builder, context, title, content, image}, null, changeQuickRedirect, true, 49935, new Class[]{NotificationCompat.Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class)) {
            return (Notification)PatchProxy.accessDispatch(new Object[]{builder, context, title, content, image}, null, changeQuickRedirect, true, 49935, new Class[]{NotificationCompat.Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class);
        } else {
            Bitmap largeBitmap = null;

            // Any exception while decoding the app icon is swallowed and leaves largeBitmap null,
            // so the notification is then built without a large icon instead of failing.
            try {
                largeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
            } catch (Exception ignored) {
            }

            // BigTextStyle repeats the content so the expanded notification can show the whole
            // text, not just the single collapsed line.
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content));
            // A recycled bitmap cannot be drawn, so it is skipped the same way as a failed decode.
            if (largeBitmap != null && !largeBitmap.isRecycled()) {
                builder.setLargeIcon(largeBitmap);
            }
            return builder.build();
        }
    }

    //样式1:无自定义布局，大图模式+底部文本+大图标
    public static Notification getNotificationStyle_01(NotificationCompat.Builder builder, Context context, String title, String content, Bitmap image) {
        if (PatchProxy.isSupport(new Object[]{builder, context, title, content, image}, null, changeQuickRedirect, true, 49936, new Class[]{NotificationCompat.Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class)) {
            return (Notification)PatchProxy.accessDispatch(new Object[]{builder, context, title, content, image}, null, changeQuickRedirect, true, 49936, new Class[]{NotificationCompat.Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class);
        } else {
            Bitmap largeBitmap = null;

            // The app icon is decoded as in style 0, with failures ignored, but here it serves
            // only as the large icon of the expanded big-picture view.
            try {
                largeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
            } catch (Exception ignored) {
            }

            // In the expanded view the pushed bitmap is the big picture, the content is the
            // summary line beneath it and the title is its heading.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                    .bigPicture(image)
                    .setSummaryText(content)
                    .setBigContentTitle(title);

            if (largeBitmap != null && !largeBitmap.isRecycled()) {
                bigPictureStyle.bigLargeIcon(largeBitmap);
            }

            // The collapsed view uses the pushed bitmap itself as the large icon, while the
            // expanded view shows the app icon whenever that icon decoded.
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setStyle(bigPictureStyle)
                    .setLargeIcon(image);

            return builder.build();
        }
    }

    //样式2:无自定义布局，大图标+文本
    public static Notification getNotificationStyle_02(NotificationCompat.Builder builder, Context context, String title, String content, Bitmap image) {
        if (PatchProxy.isSupport(new Object[]{builder, context, title, content, image}, null, changeQuickRedirect, true, 49937, new Class[]{NotificationCompat.Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class)) {
            return (Notification)PatchProxy.accessDispatch(new Object[]{builder, context, title, content, image}, null, changeQuickRedirect, true, 49937, new Class[]{NotificationCompat.Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class);
        } else {
            // No expandable style is set here, so the bitmap appears only as the large icon beside
            // the title and text.
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setLargeIcon(image);
            return builder.build();
        }
    }

    //样式11:自定义布局，大视图+小视图
    public static Notification getNotificationStyle_11(NotificationCompat.Builder builder, Context context, String title, String content, Bitmap image) {
        if (PatchProxy.isSupport(new Object[]{builder, context, title, content, image}, null, changeQuickRedirect, true, 49938, new Class[]{NotificationCompat.Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class)) {
            return (Notification)PatchProxy.accessDispatch(new Object[]{builder, context, title, content, image}, null, changeQuickRedirect, true, 49938, new Class[]{NotificationCompat.Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class);
        } else {
            // The header line is the app's notification title string, a middle dot and the current
            // local time as 24-hour HH:mm, for example "<title> · 09:05". It is computed when the
            // notification is built.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String timeStr = sdf.format(new Date(System.currentTimeMillis()));
            String timeTitle = context.getString(R.string.app_notify_title) + " · " + timeStr;

            // The big and small layouts fill the same three ids (desc, time_txt, img), so text and
            // image match between the expanded and collapsed states; in this style the title is
            // set only on the builder.
            RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.notification_image_layout_style_1_big);
            bigView.setTextViewText(R.id.desc, content);
            bigView.setTextViewText(R.id.time_txt, timeTitle);
            bigView.setImageViewBitmap(R.id.img, image);

            RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.notification_image_layout_style_1_small);
            smallView.setTextViewText(R.id.desc, content);
            smallView.setTextViewText(R.id.time_txt, timeTitle);
            smallView.setImageViewBitmap(R.id.img, image);

            // Title and text still go on the builder so the built notification keeps them as its
            // standard content fields, even though its views are replaced below.
            builder.setContentTitle(title)
                    .setContentText(content);

            // The custom views are assigned to the built object, which replaces the content views
            // that build() produced from the builder.
            Notification notification = builder.build();

            // bigContentView is only available from API 16 (Jelly Bean), so older devices get just
            // the collapsed custom view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = bigView;
            }

            notification.contentView = smallView;
            return notification;
        }
    }

    //样式12:自定义布局，仅小视图
    public static Notification getNotificationStyle_12(NotificationCompat.Builder builder, Context context, String title, String content, Bitmap image) {
        if (PatchProxy.isSupport(new Object[]{builder, context, title, content, image}, null, changeQuickRedirect, true, 49939, new Class[]{NotificationCompat.Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class)) {
            return (Notification)PatchProxy.accessDispatch(new Object[]{builder, context, title, content, image}, null, changeQuickRedirect, true, 49939, new Class[]{NotificationCompat.Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class);
        } else {
            // Same timestamp header and small layout as style 11, but no big view is assigned, so
            // there is no custom expanded state.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String timeStr = sdf.format(new Date(System.currentTimeMillis()));
            String timeTitle = context.getString(R.string.app_notify_title) + " · " + timeStr;

            RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.notification_image_layout_style_1_small);
            smallView.setTextViewText(R.id.desc, content);
            smallView.setTextViewText(R.id.time_txt, timeTitle);
            smallView.setImageViewBitmap(R.id.img, image);

            builder.setContentTitle(title)
                    .setContentText(content);

            Notification notification = builder.build();
            notification.contentView = smallView;
            return notification;
        }
    }

    //样式21:自定义布局，带标题，大视图+小视图
    public static Notification getNotificationStyle_21(NotificationCompat.Builder builder, Context context, String title, String content, Bitmap image) {
        if (PatchProxy.isSupport(new Object[]{builder, context, title, content, image}, null, changeQuickRedirect, true, 49940, new Class[]{NotificationCompat.Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class)) {
            return (Notification)PatchProxy.accessDispatch(new Object[]{builder, context, title, content, image}, null, changeQuickRedirect, true, 49940, new Class[]{NotificationCompat.Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String timeStr = sdf.format(new Date(System.currentTimeMillis()));
            String timeTitle = context.getString(R.string.app_notify_title) + " · " + timeStr;

            // The style_2 layouts carry a title view, so here the title is filled into both the
            // big and the small view along with desc, time_txt and img.
            RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.notification_image_layout_style_2_big);
            bigView.setTextViewText(R.id.desc, content);
            bigView.setTextViewText(R.id.title, title);
            bigView.setTextViewText(R.id.time_txt, timeTitle);
            bigView.setImageViewBitmap(R.id.img, image);

            RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.notification_image_layout_style_2_small);
            smallView.setTextViewText(R.id.desc, content);
            smallView.setTextViewText(R.id.time_txt, timeTitle);
            smallView.setTextViewText(R.id.title, title);
            smallView.setImageViewBitmap(R.id.img, image);

            builder.setContentTitle(title)
                    .setContentText(content);

            Notification notification = builder.build();

            // Same API 16 guard as style 11, while the collapsed view below is set on every
            // version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = bigView;
            }

            notification.contentView = smallView;
            return notification;
        }
    }

    //样式22:自定义布局，带标题，仅小视图
    public static Notification getNotificationStyle_22(NotificationCompat.Builder builder, Context context, String title, String content, Bitmap image) {
        if (PatchProxy.isSupport(new Object[]{builder, context, title, content, image}, null, changeQuickRedirect, true, 49941, new Class[]{NotificationCompat.Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class)) {
            return (Notification)PatchProxy.accessDispatch(new Object[]{builder, context, title, content, image}, null, changeQuickRedirect, true, 49941, new Class[]{NotificationCompat.Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String timeStr = sdf.format(new Date(System.currentTimeMillis()));
            String timeTitle = context.getString(R.string.app_notify_title) + " · " + timeStr;

            // Collapsed-only counterpart of style 21: the titled small layout replaces
            // contentView, and no custom expanded view is assigned.
            RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.notification_image_layout_style_2_small);
            smallView.setTextViewText(R.id.desc, content);
            smallView.setTextViewText(R.id.title, title);
            smallView.setTextViewText(R.id.time_txt, timeTitle);
            smallView.setImageViewBitmap(R.id.img, image);

            builder.setContentTitle(title)
                    .setContentText(content);

            Notification notification = builder.build();
            notification.contentView = smallView;
            return notification;
        }
    }
}

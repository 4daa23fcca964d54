/*
 * Turns a push payload into either a system notification or a direct activity launch.
 * onHandMessage either hands the raw arguments to onHandBySelf or posts handleMessageBySdk onto
 * the main-thread handler. That method parses the JSON into a MessageModel and, when an image is
 * wanted, waits for the subclass's downloadImage callback before calling showNotification.
 * showNotification asks the subclass for the target Intent, then either builds a notification
 * through buildCustomNotification and getStyleNotification or starts the Intent as an activity.
 * Every method first asks PatchProxy whether it supports a redirect; if so, the call goes through
 * accessDispatch and the body is skipped.
 */
package com.ss.android.newmedia.message;

import android.app.Notification;
import android.app.Notification.BigPictureStyle;
import android.app.Notification.BigTextStyle;
import android.app.Notification.Builder;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.push.R;
import com.ss.android.pushmanager.client.NotificationSwitcherActions;

import org.json.JSONObject;

public abstract class MessageShowHandlerService extends MessageReceiverService {
    public static final String APP_NOTIFY_TAG = "app_notify";
    private static final String TAG = "MessageShowHandlerService";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handler bound to the main looper whose message callback does nothing, so it serves only to
     * run posted Runnables on the main thread; being static, it is shared by every instance.
     */
    protected static WeakHandler sHandler = new WeakHandler(Looper.getMainLooper(), new WeakHandler.IHandler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void handleMsg(Message msg) {
        }
    });
    /**
     * Reassigned from the given context on every showNotification call before it is used, rather
     * than being set once.
     */
    private NotificationManager mNm;

    /**
     * Callback that handleMessageBySdk passes to downloadImage; both outcomes end in
     * showNotification, onSucc with the bitmap and onFailed with null, so a failed download still
     * yields a text-only notification.
     */
    public interface ImageDownloadCallback {
        void onFailed();

        void onSucc(Bitmap bitmap);
    }

    /**
     * The subclass fetches the image at the URL and reports through the callback; showNotification
     * then runs on whatever thread calls the callback, since nothing here posts it back to the
     * handler.
     */
    public abstract void downloadImage(String str, ImageDownloadCallback imageDownloadCallback);

    /**
     * Returning null makes showNotification stop before anything is shown or started.
     */
    public abstract Intent getPushIntent(Context context, MessageModel messageModel);

    /**
     * Receives the unparsed arguments of onHandMessage when isHandleBySdk returns false; the
     * default implementation ignores them.
     */
    public void onHandBySelf(Context context, int type, String msg, int pass, String extra) {
    }

    /**
     * A subclass returns false to route every message to onHandBySelf instead of the built-in
     * notification path.
     */
    public boolean isHandleBySdk() {
        return true;
    }

    /**
     * Entry point for one push message; msg must be a JSON object string, because
     * handleMessageBySdk parses it with JSONObject.
     */
    public void onHandMessage(final Context context, final int type, final String msg, final int pass, final String extra) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), msg, new Integer(pass), extra}, this, changeQuickRedirect, false, 50047, new Class[]{Context.class, Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), msg, new Integer(pass), extra}, this, changeQuickRedirect, false, 50047, new Class[]{Context.class, Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onHandMessage() called with: type = [" + type + "], obj = [" + msg + "], from = [" + pass + "], extra = [" + extra + "]");
        if (!isHandleBySdk()) {
            onHandBySelf(context, type, msg, pass, extra);
        } else {
            // The SDK path is posted to the main thread, so this method returns before any parsing
            // or display happens; the parameters are final so the Runnable can capture them.
            sHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50055, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50055, new Class[0], Void.TYPE);
                        return;
                    }
                    MessageShowHandlerService.this.handleMessageBySdk(context, type, msg, pass, extra);
                }
            });
        }
    }

    /**
     * Parses msg and decides whether an image must be fetched first; a malformed msg throws from
     * JSONObject, is caught below, and nothing is shown.
     */
    public void handleMessageBySdk(final Context context, int type, String msg, int push, String extra) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), msg, new Integer(push), extra}, this, changeQuickRedirect, false, 50048, new Class[]{Context.class, Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), msg, new Integer(push), extra}, this, changeQuickRedirect, false, 50048, new Class[]{Context.class, Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        try {
            final MessageModel messageModel = new MessageModel(new JSONObject(msg));
            // An imageType of 0 or an empty imageUrl skips the download; for example imageType 1
            // with an empty URL shows at once with no bitmap.
            if (messageModel.imageType == 0 || TextUtils.isEmpty(messageModel.imageUrl)) {
                showNotification(context, messageModel, null);
            } else {
                // messageModel is final so the callback can still show it when the download
                // completes, which may be after this method has returned.
                downloadImage(messageModel.imageUrl, new ImageDownloadCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onSucc(Bitmap bitmap) {
                        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 50056, new Class[]{Bitmap.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 50056, new Class[]{Bitmap.class}, Void.TYPE);
                            return;
                        }
                        MessageShowHandlerService.this.showNotification(context, messageModel, bitmap);
                    }

                    public void onFailed() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50057, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50057, new Class[0], Void.TYPE);
                            return;
                        }
                        MessageShowHandlerService.this.showNotification(context, messageModel, null);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bitmap may be null. Any exception is printed and swallowed, so a single bad message does not
     * propagate to the caller.
     */
    public void showNotification(Context context, MessageModel messageModel, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{context, messageModel, bitmap}, this, changeQuickRedirect, false, 50049, new Class[]{Context.class, MessageModel.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, messageModel, bitmap}, this, changeQuickRedirect, false, 50049, new Class[]{Context.class, MessageModel.class, Bitmap.class}, Void.TYPE);
            return;
        }
        try {
            this.mNm = (NotificationManager) context.getSystemService("notification");
            Intent intent = getPushIntent(context, messageModel);
            if (intent == null) {
                return;
            }
            // When mIsPassThough is set the message becomes a notification; otherwise the Intent
            // is opened straight away and no notification is posted.
            if (messageModel.mIsPassThough) {
                Notification notification = buildCustomNotification(context, messageModel, bitmap);
                if (notification == null) {
                    return;
                }
                // messageModel.id serves as both the PendingIntent request code and the
                // notification id, so a repeated id replaces the earlier notification posted under
                // the app_notify tag.
                notification.contentIntent = PendingIntent.getActivity(context, messageModel.id, intent, 134217728);
                this.mNm.notify("app_notify", messageModel.id, notification);
            } else {
                // If context is not an Activity, Android requires the Intent to carry
                // FLAG_ACTIVITY_NEW_TASK; an exception from this call is caught below.
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when a failure occurs before a Notification exists, such as a package lookup
     * error, and showNotification then shows nothing; once the Notification is built, failures
     * during the vibration check still return it.
     */
    private Notification buildCustomNotification(Context context, MessageModel messageModel, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{context, messageModel, bitmap}, this, changeQuickRedirect, false, 50050, new Class[]{Context.class, MessageModel.class, Bitmap.class}, Notification.class)) {
            return (Notification) PatchProxy.accessDispatch(new Object[]{context, messageModel, bitmap}, this, changeQuickRedirect, false, 50050, new Class[]{Context.class, MessageModel.class, Bitmap.class}, Notification.class);
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // An empty title is replaced with the app's label, which writes into messageModel
            // itself, so the ticker and every style see the filled-in title.
            if (StringUtils.isEmpty(messageModel.title)) {
                messageModel.title = context.getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString();
            }
            String noticationChannel = messageModel.getNotificationChannel();
            // Falls back to the default channel when the message's channel is not registered,
            // because on API 26+ a notification posted to an unknown channel is not shown.
            if (!NotificationSwitcherActions.checkChannelExists(context, noticationChannel)) {
                noticationChannel = NotificationSwitcherActions.getDefaultNotificationChannel();
            }
            // The Builder constructor that takes a channel exists only from API 26; older devices
            // use the plain constructor and have no channel.
            Builder builder = Build.VERSION.SDK_INT >= 26 ? new Builder(context, noticationChannel) : new Builder(context);
            long currentTimeMillis = System.currentTimeMillis();
            builder.setTicker(messageModel.title).setAutoCancel(true);
            builder.setWhen(currentTimeMillis);
            if (Build.VERSION.SDK_INT > 20) {
                builder.setSmallIcon(R.drawable.status_icon_l);
            } else {
                builder.setSmallIcon(R.drawable.status_icon);
            }
            if (messageModel.useLED) {
                builder.setLights(-16711936, 1000, 2500);
            }
            // On API 21+ the builder gets priority 1 and an empty vibration pattern; the vibrate
            // bit may still be added to defaults further down.
            if (Build.VERSION.SDK_INT > 20) {
                builder.setPriority(1);
                builder.setVibrate(new long[0]);
            }
            // Everything after this point changes the built Notification's defaults field rather
            // than the builder.
            Notification style = getStyleNotification(builder, context, messageModel, bitmap);
            if (messageModel.useSound) {
                // ORs value 1 into defaults so that bits already set are kept.
                style.defaults |= 1;
            }
            // Without useVibrator the ringer check is skipped; sound has already been applied at
            // this point.
            if (!messageModel.useVibrator) {
                return style;
            }
            // Ringer lookup failures are caught separately, so the notification is still returned,
            // only without vibration.
            try {
                AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                boolean isDebugMode = Logger.debug();
                if (isDebugMode) {
                    Logger.d(TAG, "getRingerMode = " + audioManager.getRingerMode());
                }
                int ringerMode = audioManager.getRingerMode();
                // vibrate only in vibrate or normal ringer mode
                if (!(ringerMode == 1 || ringerMode == 2)) {
                    return style;
                }
                if (Logger.debug()) {
                    Logger.d(TAG, "set DEFAULT_VIBRATE ");
                }
                // Adds value 2, the DEFAULT_VIBRATE bit named in the log above.
                style.defaults |= 2;
                return style;
            } catch (Throwable t) {
                t.printStackTrace();
                return style;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Chooses a layout from imageType and returns null if builder, context or messageModel is
     * null; it is public, so subclasses can override the choice.
     */
    public Notification getStyleNotification(Builder builder, Context context, MessageModel messageModel, Bitmap largeIcon) {
        if (PatchProxy.isSupport(new Object[]{builder, context, messageModel, largeIcon}, this, changeQuickRedirect, false, 50051, new Class[]{Builder.class, Context.class, MessageModel.class, Bitmap.class}, Notification.class)) {
            return (Notification) PatchProxy.accessDispatch(new Object[]{builder, context, messageModel, largeIcon}, this, changeQuickRedirect, false, 50051, new Class[]{Builder.class, Context.class, MessageModel.class, Bitmap.class}, Notification.class);
        } else if (builder == null || context == null || messageModel == null) {
            return null;
        } else {
            // A missing or recycled bitmap forces imageType to 0, so the picture styles never get
            // an unusable bitmap; for example imageType 1 with a failed download ends in the text
            // style.
            if (largeIcon == null || largeIcon.isRecycled()) {
                messageModel.imageType = 0;
            }
            switch (messageModel.imageType) {
                case 1:
                    return getNotificationStyle_01(builder, context, messageModel.title, messageModel.text, largeIcon);
                case 2:
                    return getNotificationStyle_02(builder, context, messageModel.title, messageModel.text, largeIcon);
                default:
                    return getNotificationStyle_00(builder, context, messageModel.title, messageModel.text, largeIcon);
            }
        }
    }

    /**
     * Text layout with title and content, an expanded BigTextStyle on API 16+, and the app's
     * launcher icon as the large icon when it decodes.
     */
    public static Notification getNotificationStyle_00(Builder builder, Context context, String title, String content, Bitmap largeIcon) {
        if (PatchProxy.isSupport(new Object[]{builder, context, title, content, largeIcon}, null, changeQuickRedirect, true, 50052, new Class[]{Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class)) {
            return (Notification) PatchProxy.accessDispatch(new Object[]{builder, context, title, content, largeIcon}, null, changeQuickRedirect, true, 50052, new Class[]{Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class);
        }
        Bitmap pushIcon = null;
        try {
            // Icon lookup failures are swallowed, so the notification is built without a large
            // icon.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            pushIcon = BitmapFactory.decodeResource(context.getResources(), packageInfo.applicationInfo.icon);
        } catch (Exception e) {
        }
        Builder builder2 = builder.setContentTitle(title).setContentText(content);
        // setStyle and build exist only from API 16; older devices fall back to getNotification.
        if (VERSION.SDK_INT >= 16) {
            builder2.setStyle(new BigTextStyle().bigText(content));
        }
        if (!(pushIcon == null || pushIcon.isRecycled())) {
            builder2 = builder2.setLargeIcon(pushIcon);
        }
        if (VERSION.SDK_INT >= 16) {
            return builder2.build();
        }
        return builder2.getNotification();
    }

    /**
     * Big-picture layout in which the downloaded bitmap is both the expanded picture and the
     * collapsed large icon, while the app icon, when it decodes, replaces the large icon in the
     * expanded view; below API 16 only title and text are set.
     */
    public static Notification getNotificationStyle_01(Builder builder, Context context, String title, String content, Bitmap largeIcon) {
        if (PatchProxy.isSupport(new Object[]{builder, context, title, content, largeIcon}, null, changeQuickRedirect, true, 50053, new Class[]{Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class)) {
            return (Notification) PatchProxy.accessDispatch(new Object[]{builder, context, title, content, largeIcon}, null, changeQuickRedirect, true, 50053, new Class[]{Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class);
        }
        Bitmap pushIcon = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            pushIcon = BitmapFactory.decodeResource(context.getResources(), packageInfo.applicationInfo.icon);
        } catch (Exception e) {
        }
        Builder builder2 = builder.setContentTitle(title).setContentText(content);
        if (VERSION.SDK_INT >= 16) {
            BigPictureStyle bigPictureStyle = new BigPictureStyle().bigPicture(largeIcon).setSummaryText(content).setBigContentTitle(title);
            if (!(pushIcon == null || pushIcon.isRecycled())) {
                bigPictureStyle.bigLargeIcon(pushIcon);
            }
            builder2.setStyle(bigPictureStyle).setLargeIcon(largeIcon);
        }
        if (VERSION.SDK_INT >= 16) {
            return builder2.build();
        }
        return builder2.getNotification();
    }

    /**
     * Compact layout with the downloaded bitmap as the large icon and no expanded style.
     */
    public static Notification getNotificationStyle_02(Builder builder, Context context, String title, String content, Bitmap largeIcon) {
        if (PatchProxy.isSupport(new Object[]{builder, context, title, content, largeIcon}, null, changeQuickRedirect, true, 50054, new Class[]{Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class)) {
            return (Notification) PatchProxy.accessDispatch(new Object[]{builder, context, title, content, largeIcon}, null, changeQuickRedirect, true, 50054, new Class[]{Builder.class, Context.class, String.class, String.class, Bitmap.class}, Notification.class);
        }
        builder.setContentTitle(title).setContentText(content).setLargeIcon(largeIcon);
        if (VERSION.SDK_INT >= 16) {
            return builder.build();
        }
        return builder.getNotification();
    }
}

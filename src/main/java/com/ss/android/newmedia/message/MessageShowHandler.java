/*
 * Receives push messages, decides whether and how to show each one, and displays it as a system
 * notification, an in-app window, a lock-screen page or a direct activity launch. Raw JSON enters
 * through handleMessage(Context, String, …), which makes sure the notification channel exists and
 * the stored list of recent notifications is loaded, builds a MessageEntity and passes it to the
 * entity overload. That overload reports analytics, drops pings, filtered URLs and recent
 * duplicates, and may download an image off-thread; showNotification then moves to the main
 * thread. There showWithWindow is tried first and showWithNotification is the fallback, after
 * which checkOldList cancels older notifications and saves the list to SharedPreferences under
 * sLock. Most methods first ask the Robust PatchProxy whether a patch replaces them and, if one
 * does, delegate to it and return.
 */
package com.ss.android.newmedia.message;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.common.utility.reflect.ReflectUtils;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.KeyboardController;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.IdCache;
import com.ss.android.common.util.Log2File;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.activity.AbsSplashActivity;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.message.cache.ScreenOnShowPushCacheManager;
import com.ss.android.newmedia.message.dialog.NotifyServiceWindow;
import com.ss.android.newmedia.message.dialog.PushDialogConfig;
import com.ss.android.newmedia.message.lockscreen.LockScreenNotificationManager;
import com.ss.android.newmedia.message.window.PushWindowManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageShowHandler {
    /**
     * Channel id passed to createChannel and to the NotificationCompat.Builder in
     * buildCustomNotification; it is public and non-final, so reassigning it before the first
     * message changes which channel is created and used.
     */
    public static String CHANNEL_ID = "push";
    /**
     * User-visible channel name ("message push") given to NotificationChannel on Android 8.0+; it
     * only takes effect when the channel does not exist yet, because createChannel skips creation
     * otherwise.
     */
    public static String CHANNEL_DESCRIPTION = "消息推送";
    private static final String TAG = "MessageShowHandler";
    public static final String APP_NOTIFY_TAG = "app_notify";
    private static final String KEY_NOTIFY_LIST = "notify_list";
    private static final String SP_APP_NOTIFY = "app_notify_info";
    private static final boolean DEBUG_NOTIFY_WINDOW = false;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Serialises the SharedPreferences reads in loadLocal and the writes in saveNotifyList, which
     * runs on an AsyncTask thread; it does not guard mNotifyList itself.
     */
    private static final Object sLock = new Object();
    /**
     * Fetched lazily in createChannel and reused to post and cancel notifications;
     * handleMessage(Context, String, …) and buildCustomNotification both call createChannel, so it
     * is set before a notification is posted.
     */
    private static NotificationManager mNm;
    /**
     * Gates image download in handleMessage and proxyShowWithNotification; while false, every
     * message is shown text-only.
     */
    private static boolean mAllowPushImage = true;
    /**
     * Holds the latest PushImageLoader; proxyShowWithNotification replaces it for each image
     * message, so only the most recent loader stays referenced from here.
     */
    private static ImageLoader mImageLoader;
    /**
     * Recently posted notifications as id plus post time in ms, used by checkOldList to cancel old
     * ones; filled from SharedPreferences by loadLocal and written back after each change.
     */
    private static final List<NotifyItem> mNotifyList = new ArrayList<>();
    /**
     * Set after the first loadLocal so the stored list is read once per process; volatile so a
     * thread handling a later message sees the flag.
     */
    private static volatile boolean mLocalListLoaded = false;
    /**
     * Main-thread handler used only to post Runnables from showNotification; its message callback
     * does nothing, so any sent Message is ignored.
     */
    private static WeakHandler sHandler = new WeakHandler(Looper.getMainLooper(), new WeakHandler.IHandler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMsg(Message msg) {
        }
    });
    // Orders notify items newest first.
    private static final Comparator<NotifyItem> mNotifyComarator = new Comparator<NotifyItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(NotifyItem first, NotifyItem second) {
            if (first.time == second.time) {
                return 0;
            }
            if (first.time > second.time) {
                return -1;
            }
            return 1;
        }
    };
    /**
     * Strong reference, keyed by message id, to each PushImageView waiting for its image;
     * PushImageView removes its own entry once the loader hands it a bitmap or drawable. A second
     * message with the same id replaces the earlier view here.
     */
    private static Map<Integer, ImageView> sHoldPushImageMap = new HashMap<>();

    /**
     * Posts a JSON body {did, id, url} to the push's callback URL off the main thread. params must
     * hold, in order, the callback URL, device id, message id and open URL; empty values are left
     * out of the body. Any failure, including fewer than four params or a non-JSON response, is
     * swallowed and nothing is retried.
     */
    static class SendCallbackTask extends AsyncTask<String, Void, Void> {
        public static ChangeQuickRedirect changeQuickRedirect;

        SendCallbackTask() {
        }

        @Override
        public Void doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 50046, new Class[]{String[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 50046, new Class[]{String[].class}, Void.class);
            } else if (params != null && params.length > 0) {
                try {
                    String callbackUrl = params[0];
                    String did = params[1];
                    String id = params[2];
                    String url = params[3];
                    if (!TextUtils.isEmpty(callbackUrl)) {
                        if (Logger.debug()) {
                            Logger.d(MessageShowHandler.TAG, "callback_url = " + callbackUrl);
                        }
                        JSONObject jsonObject = new JSONObject();
                        if (!TextUtils.isEmpty(did)) {
                            jsonObject.put("did", did);
                        }
                        if (!TextUtils.isEmpty(id)) {
                            jsonObject.put("id", id);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            jsonObject.put("url", url);
                        }
                        // The body is gzip-compressed and sent as application/json; the response
                        // must be JSON, otherwise the JSONObject constructor throws into the
                        // silent catch and success is not logged.
                        String response = com.ss.android.common.util.NetworkUtils.executePost(-1, callbackUrl, jsonObject.toString().getBytes("UTF-8"), NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
                        JSONObject jo = new JSONObject(response);
                        if (AbsApiThread.isApiSuccess(jo) && Logger.debug()) {
                            Logger.d(MessageShowHandler.TAG, "send callback " + jsonObject.toString() + " Success");
                        }
                    }
                } catch (Throwable th) {
                }
            }
            return null;
        }
    }

    /**
     * ImageView used only as a sink for ImageLoader: it is never attached to a window, and
     * whichever image setter the loader calls triggers showWithNotification for the held message.
     * Created by proxyShowWithNotification, which registers it in sHoldPushImageMap.
     */
    public static class PushImageView extends AppCompatImageView {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final BaseAppData appData;
        private final Context context;
        private final MessageEntity messageEntity;

        public PushImageView(Context context2, BaseAppData baseAppData, MessageEntity messageEntity2) {
            super(context2);
            this.context = context2;
            this.appData = baseAppData;
            this.messageEntity = messageEntity2;
        }

        /**
         * Instead of drawing the bitmap, drops this view's hold entry and posts the notification
         * with the bitmap as its image; a null bitmap gives a text-only notification.
         */
        @Override
        public void setImageBitmap(Bitmap bm) {
            if (PatchProxy.isSupport(new Object[]{bm}, this, changeQuickRedirect, false, 50043, new Class[]{Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bm}, this, changeQuickRedirect, false, 50043, new Class[]{Bitmap.class}, Void.TYPE);
                return;
            }
            if (Logger.debug()) {
                Logger.d(MessageShowHandler.TAG, "get PushImageView Bitmap imageType = " + this.messageEntity.imageType + " bm = " + (bm == null ? "null" : bm.toString()) + "locktype  = " + this.messageEntity.lockType);
            }
            MessageShowHandler.sHoldPushImageMap.remove(Integer.valueOf(this.messageEntity.id));
            MessageShowHandler.showWithNotification(this.context, this.appData, bm, this.messageEntity);
        }

        /**
         * Any drawable, such as a placeholder, is treated as no bitmap and routed to
         * setImageBitmap(null). If a loader sets a drawable and later a bitmap,
         * showWithNotification runs once for each call.
         */
        @Override
        public void setImageDrawable(Drawable drawable) {
            if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 50044, new Class[]{Drawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 50044, new Class[]{Drawable.class}, Void.TYPE);
            } else {
                setImageBitmap(null);
            }
        }
    }

    /**
     * Writes the serialised notify list to SharedPreferences off the main thread; checkOldList
     * passes the JSON array string as params[0]. A missing context or params are ignored and
     * exceptions are swallowed, so a failed save leaves the previously stored list in place.
     */
    private static class SaveNotifyListTask extends AsyncTask<String, Void, Void> {
        public static ChangeQuickRedirect changeQuickRedirect;
        Context mContext;

        private SaveNotifyListTask(Context context) {
            this.mContext = context;
        }

        @Override
        public Void doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 50045, new Class[]{String[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 50045, new Class[]{String[].class}, Void.class);
            }
            try {
                if (this.mContext != null && params != null && params.length >= 1) {
                    MessageShowHandler.saveNotifyList(this.mContext, params[0]);
                }
            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * Entry of mNotifyList: a posted notification id and the wall-clock millis when checkOldList
     * recorded it; the same pair is stored in SharedPreferences as {id, time}.
     */
    private static class NotifyItem {
        public int id;
        public long time;

        public NotifyItem(int id, long time) {
            this.id = id;
            this.time = time;
        }
    }

    /**
     * Main decision path for a parsed message. It fires the callback POST, records analytics, then
     * drops pings, URLs that baseAppData filters and recent duplicates; pass_through 0 or filter 0
     * bypasses both checks. Messages without text only relaunch the app, and only when
     * pass_through is 0. The rest reach showNotification, after an optional image download.
     * Dropped messages are removed from MessageCacheHandler and logged as news_forbid, reason 1
     * for filtered URLs and 2 for duplicates. Any exception ends processing after a stack trace.
     */
    public static void handleMessage(Context context, BaseAppData baseAppData, MessageEntity messageEntity) {
        if (PatchProxy.isSupport(new Object[]{context, baseAppData, messageEntity}, null, changeQuickRedirect, true, 50015, new Class[]{Context.class, BaseAppData.class, MessageEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, baseAppData, messageEntity}, null, changeQuickRedirect, true, 50015, new Class[]{Context.class, BaseAppData.class, MessageEntity.class}, Void.TYPE);
            return;
        }
        try {
            if (Logger.debug()) {
                Logger.d("PushService MessageShowHandler", messageEntity.msgData.toString());
            }
            // Only callback URLs starting with http trigger the server callback and the
            // message_callback event; both get the same four values, with the device id read
            // separately for each.
            if (!TextUtils.isEmpty(messageEntity.callback) && messageEntity.callback.startsWith("http")) {
                try {
                    SendCallbackTask task = new SendCallbackTask();
                    String[] strArr = new String[4];
                    strArr[0] = messageEntity.callback;
                    strArr[1] = AppLogNewUtils.getDid();
                    strArr[2] = String.valueOf(messageEntity.id);
                    strArr[3] = messageEntity.open_url;
                    AsyncTaskUtils.executeAsyncTask(task, strArr);
                } catch (Throwable th) {
                }
                try {
                    JSONObject callbackData = new JSONObject();
                    callbackData.put("callback", messageEntity.callback);
                    callbackData.put("did", AppLogNewUtils.getDid());
                    callbackData.put("id", String.valueOf(messageEntity.id));
                    callbackData.put("url", messageEntity.open_url);
                    onEvent(context, "message_callback", messageEntity.id, messageEntity.from, messageEntity.fromClientCache, callbackData);
                } catch (Throwable th3) {
                }
            }
            // Screen-state snapshot attached to news_achieve and umeng_news_achieve. If reading
            // the power or display service throws, it stays null and those events receive a null
            // extra object.
            JSONObject brightness = null;
            try {
                boolean isScreenOn = ((PowerManager) context.getSystemService("power")).isScreenOn();
                Integer displayState = -1;
                // Display state is read only on API 20+, by reflection on Display.getState for
                // display 0; it stays -1 when the call fails or returns a non-Integer, and -1
                // keeps display_state out of the JSON.
                if (Build.VERSION.SDK_INT >= 20) {
                    Display display = ((DisplayManager) context.getSystemService("display")).getDisplay(0);
                    if (display != null) {
                        Object result = ReflectUtils.invokeMethod(Display.class, "getState", display);
                        if (result instanceof Integer) {
                            displayState = (Integer) result;
                        }
                        if (Logger.debug() && displayState != null) {
                            Logger.d("PushService", "displayState = " + displayState);
                        }
                    }
                }
                brightness = new JSONObject();
                brightness.put("interactive_state", isScreenOn);
                if (displayState.intValue() > -1) {
                    brightness.put("display_state", displayState);
                }
                if (Logger.debug()) {
                    Logger.d("PushService", "brightness = " + brightness.toString());
                }
            } catch (Exception e) {
            }
            // push_show fires before any filtering, so it also counts pings and messages dropped
            // below; with_image is 1 whenever an image URL is present, whatever imageType or
            // mAllowPushImage say.
            JSONObject extra = new JSONObject();
            extra.put("rule_id", messageEntity.id);
            extra.put("post_back", messageEntity.postBack);
            extra.put("with_image", TextUtils.isEmpty(messageEntity.imageUrl) ? 0 : 1);
            AppLogNewUtils.onEventV3("push_show", extra);
            onEvent(context, "news_achieve", messageEntity.id, messageEntity.from, messageEntity.fromClientCache, brightness);
            // Pings are counted by the events above but are never filtered, deduplicated or shown.
            if (messageEntity.isPing == 1) {
                Logger.i(TAG, "skip notify for isPing");
                return;
            }
            if (messageEntity.from == 6) {
                onEvent(context, "umeng_news_achieve", messageEntity.id, messageEntity.from, messageEntity.fromClientCache, brightness);
            }
            // Either flag being 0 skips the URL filter; filterNotify is consulted only when both
            // are non-zero, and a true result drops the message in the else branch.
            if (messageEntity.pass_through == 0 || messageEntity.filter == 0 || !filterNotify(messageEntity.open_url, baseAppData)) {
                // A message with no text is never shown; with pass_through 0 the app's launch
                // activity is started instead, otherwise it is ignored without a news_forbid
                // event.
                if (StringUtils.isEmpty(messageEntity.text)) {
                    if (messageEntity.pass_through == 0) {
                        handleMessageNullIntent(context);
                    }
                } else if (messageEntity.pass_through == 0 || messageEntity.filter == 0 || messageEntity.fromClientCache || !handleMessageExisted(messageEntity.id, System.currentTimeMillis(), baseAppData)) {
                    // Images are fetched only when allowed, a URL is present and imageType is
                    // non-zero; otherwise the notification is shown at once with no bitmap.
                    if (!mAllowPushImage || StringUtils.isEmpty(messageEntity.imageUrl) || messageEntity.imageType == 0) {
                        showNotification(context, baseAppData, messageEntity, null);
                    } else {
                        // Both the success and failure callbacks end in showNotification, so the
                        // message is shown once either way. On failure the image fields are
                        // cleared first, so the later steps treat the message as text-only.
                        FrescoUtils.downLoadImage(Uri.parse(messageEntity.imageUrl), new BaseBitmapDataSubscriber() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onNewResultImpl(Bitmap finalBitmap) {
                                if (PatchProxy.isSupport(new Object[]{finalBitmap}, this, changeQuickRedirect, false, 50037, new Class[]{Bitmap.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{finalBitmap}, this, changeQuickRedirect, false, 50037, new Class[]{Bitmap.class}, Void.TYPE);
                                    return;
                                }
                                Log.d(MessageShowHandler.TAG, "onSuccess() called with: result = [" + finalBitmap + "]");
                                // The bitmap is copied inside the callback, keeping its config or
                                // falling back to ARGB_8888 when getConfig() is null, so the
                                // background runnable works on its own immutable bitmap rather
                                // than the one handed to the subscriber.
                                final Bitmap bitmapCopy = finalBitmap == null ? null : finalBitmap.copy(finalBitmap.getConfig() != null ? finalBitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                                ThreadPlus.submitRunnable(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50039, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50039, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        Bitmap bp = bitmapCopy;
                                        // Downscale images larger than 4 MB
                                        if (!(bp == null || bp.getByteCount() <= 4194304)) {
                                            // Scaled to a fixed 720x540 without keeping the aspect
                                            // ratio. For example a 1080x1920 ARGB_8888 image is
                                            // 1080*1920*4 = 8,294,400 bytes, above 4,194,304, and
                                            // becomes 720*540*4 = 1,555,200 bytes; a 600x800 one
                                            // (1,920,000 bytes) is kept as is.
                                            bp = Bitmap.createScaledBitmap(bp, 720, 540, true);
                                        }
                                        Logger.d(MessageShowHandler.TAG, "onNewResultImpl: bp = " + bp);
                                        MessageShowHandler.showNotification(context, baseAppData, messageEntity, bp);
                                    }
                                });
                            }

                            @Override
                            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                if (PatchProxy.isSupport(new Object[]{dataSource}, this, changeQuickRedirect, false, 50038, new Class[]{DataSource.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{dataSource}, this, changeQuickRedirect, false, 50038, new Class[]{DataSource.class}, Void.TYPE);
                                    return;
                                }
                                if (dataSource != null) {
                                    Throwable t = dataSource.getFailureCause();
                                    if (t != null) {
                                        t.printStackTrace();
                                    }
                                }
                                // Clearing imageType and imageUrl changes the shared entity, so
                                // later readers such as the notification_image_type extra in
                                // getPushIntent and the lock-screen page see no image.
                                messageEntity.imageType = 0;
                                messageEntity.imageUrl = "";
                                MessageShowHandler.showNotification(context, baseAppData, messageEntity, null);
                            }
                        });
                    }
                } else {
                    if (Logger.debug()) {
                        Logger.d("PushService MessageShowHandler", "drop exist message ");
                    }
                    // Reached only when pass_through and filter are both non-zero, the message is
                    // live rather than a cache replay, and handleMessageExisted found the same id
                    // within 12 hours; the cached copy is deleted so it is not replayed.
                    MessageCacheHandler.inst(context).onMessageDelete(messageEntity.id);
                    onEvent(context, "news_forbid", messageEntity.id, 2, false, new JSONObject[0]);
                    Log2File.writeLog(context, "MessageExisted " + "drop exist message ");
                }
            } else {
                // Filtered by baseAppData.filterAppNotify; the cached copy is deleted and the drop
                // is logged with reason 1.
                MessageCacheHandler.inst(context).onMessageDelete(messageEntity.id);
                onEvent(context, "news_forbid", messageEntity.id, 1, false, new JSONObject[0]);
                Logger.i(TAG, "skip notify " + messageEntity.open_url);
                Log2File.writeLog(context, "skip notify " + messageEntity.open_url);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Entry point for a raw JSON push; empty content is ignored. The notification channel is
     * ensured and the stored notify list is loaded once before the entity is built, so
     * checkOldList later works on the restored list. msgType becomes the entity's from value,
     * which selects branches such as the source-6 event; malformed JSON is caught and only
     * printed.
     */
    public static void handleMessage(Context context, String content, BaseAppData baseAppData, int msgType, String extra, boolean fromClientCache) {
        if (PatchProxy.isSupport(new Object[]{context, content, baseAppData, new Integer(msgType), extra, new Byte(fromClientCache ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 50016, new Class[]{Context.class, String.class, BaseAppData.class, Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, content, baseAppData, new Integer(msgType), extra, new Byte(fromClientCache ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 50016, new Class[]{Context.class, String.class, BaseAppData.class, Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (!StringUtils.isEmpty(content)) {
                createChannel(context, CHANNEL_ID, CHANNEL_DESCRIPTION);
                if (!mLocalListLoaded) {
                    loadLocal(context);
                    mLocalListLoaded = true;
                }
                Logger.d(TAG, "message received, msg is: " + content);
                Log2File.writeLog(context, "message received, msg is: " + content);
                // The JSON is parsed twice: once for the entity's fields and once for msgData,
                // which keeps the raw payload for logging.
                MessageEntity messageEntity = new MessageEntity(new JSONObject(content));
                messageEntity.msgData = new JSONObject(content);
                messageEntity.fromClientCache = fromClientCache;
                messageEntity.from = msgType;
                messageEntity.extra = extra;
                handleMessage(context, baseAppData, messageEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves to the main thread before any UI work, since the window path reads the current
     * activity and its views. Cache replays never use the in-app window. A shown window deletes
     * the message from MessageCacheHandler; otherwise a system notification is posted.
     * checkOldList runs in both cases, so window-shown ids also enter the recent list and can
     * cause older notifications to be cancelled.
     */
    private static void showNotification(final Context context, final BaseAppData baseAppData, final MessageEntity messageEntity, final Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{context, baseAppData, messageEntity, bitmap}, null, changeQuickRedirect, true, 50017, new Class[]{Context.class, BaseAppData.class, MessageEntity.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, baseAppData, messageEntity, bitmap}, null, changeQuickRedirect, true, 50017, new Class[]{Context.class, BaseAppData.class, MessageEntity.class, Bitmap.class}, Void.TYPE);
            return;
        }
        sHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50040, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50040, new Class[0], Void.TYPE);
                    return;
                }
                boolean showWithWindow = false;
                if (messageEntity.fromClientCache) {
                    showWithWindow = false;
                } else {
                    showWithWindow = MessageShowHandler.showWithWindow(context, baseAppData, messageEntity);
                }
                if (showWithWindow) {
                    MessageCacheHandler.inst(context).onMessageDelete(messageEntity.id);
                } else {
                    MessageShowHandler.showWithNotification(context, baseAppData, bitmap, messageEntity);
                }
                MessageShowHandler.checkOldList(context, messageEntity.id, baseAppData);
            }
        });
    }

    /**
     * Alternative entry that loads the image through the app's ImageLoader instead of Fresco and
     * skips the window, dedup and checkOldList steps. With an image, the notification appears only
     * when PushImageView receives the loader's result; without one it is posted immediately. The
     * thumbnail size comes from the widget article image dimensions.
     */
    public static void proxyShowWithNotification(Context context, BaseAppData baseAppData, MessageEntity messageEntity) {
        if (PatchProxy.isSupport(new Object[]{context, baseAppData, messageEntity}, null, changeQuickRedirect, true, 50018, new Class[]{Context.class, BaseAppData.class, MessageEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, baseAppData, messageEntity}, null, changeQuickRedirect, true, 50018, new Class[]{Context.class, BaseAppData.class, MessageEntity.class}, Void.TYPE);
        } else if (!mAllowPushImage || StringUtils.isEmpty(messageEntity.imageUrl) || messageEntity.imageType == 0) {
            showWithNotification(context, baseAppData, null, messageEntity);
        } else {
            if (Logger.debug()) {
                Logger.d(TAG, "imageUrl = " + messageEntity.imageUrl + " imageType = " + messageEntity.imageType);
            }
            PushImageView imageView = new PushImageView(context, baseAppData, messageEntity);
            // Registered before bindImage so the view stays reachable until the loader calls back;
            // PushImageView removes the entry itself.
            sHoldPushImageMap.put(Integer.valueOf(messageEntity.id), imageView);
            TaskInfo taskInfo = new TaskInfo();
            BaseImageManager imageManager = new BaseImageManager(context);
            Resources resources = context.getResources();
            int defaultThumbHeight = resources.getDimensionPixelSize(R.dimen.widget_article_image_heigh);
            int defaltThumbWidth = resources.getDimensionPixelSize(R.dimen.widget_article_image_width);
            mImageLoader = new PushImageLoader(context, taskInfo, 8, 10, 2, imageManager, defaltThumbWidth, defaultThumbHeight);
            mImageLoader.bindImage(imageView, messageEntity.imageUrl, messageEntity.imageUrl);
        }
    }

    /**
     * Starts the app's launch activity as a new task flagged from_notification, for text-less
     * pass-through messages. A null context, a missing launch intent or a failing startActivity
     * does nothing.
     */
    private static void handleMessageNullIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 50019, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 50019, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (context != null) {
            try {
                Intent launchIntent = ToolUtils.getLaunchIntentForPackage(context, context.getPackageName());
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.putExtra("from_notification", true);
                    context.startActivity(launchIntent);
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * True means drop this message. Empty URLs are never filtered, and an exception from
     * baseAppData.filterAppNotify also lets the message through.
     */
    private static boolean filterNotify(String openUrl, BaseAppData baseAppData) {
        if (PatchProxy.isSupport(new Object[]{openUrl, baseAppData}, null, changeQuickRedirect, true, 50020, new Class[]{String.class, BaseAppData.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{openUrl, baseAppData}, null, changeQuickRedirect, true, 50020, new Class[]{String.class, BaseAppData.class}, Boolean.TYPE)).booleanValue();
        } else if (StringUtils.isEmpty(openUrl)) {
            return false;
        } else {
            try {
                return baseAppData.filterAppNotify(openUrl);
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Routes push analytics to MobClickCombiner under category client_apn for cache replays and
     * apn otherwise. Only the first applog object is forwarded as extra data; any further ones are
     * ignored, and with none the call omits the extra argument.
     */
    public static void onEvent(Context context, String tag, long id, long from, boolean fromClientCache, JSONObject... applog) {
        if (PatchProxy.isSupport(new Object[]{context, tag, new Long(id), new Long(from), new Byte(fromClientCache ? (byte) 1 : 0), applog}, null, changeQuickRedirect, true, 50021, new Class[]{Context.class, String.class, Long.TYPE, Long.TYPE, Boolean.TYPE, JSONObject[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, new Long(id), new Long(from), new Byte(fromClientCache ? (byte) 1 : 0), applog}, null, changeQuickRedirect, true, 50021, new Class[]{Context.class, String.class, Long.TYPE, Long.TYPE, Boolean.TYPE, JSONObject[].class}, Void.TYPE);
        } else if (fromClientCache) {
            if (applog != null && applog.length > 0) {
                MobClickCombiner.onEvent(context, "client_apn", tag, id, from, applog[0]);
            } else {
                MobClickCombiner.onEvent(context, "client_apn", tag, id, from);
            }
        } else if (applog == null || applog.length <= 0) {
            MobClickCombiner.onEvent(context, "apn", tag, id, from);
        } else {
            MobClickCombiner.onEvent(context, "apn", tag, id, from, applog[0]);
        }
    }

    /**
     * True only on API 21+ when baseAppData asks for the system notification style; an exception
     * from baseAppData gives false.
     */
    private static boolean getShowOwnNotification(BaseAppData baseAppData) {
        if (PatchProxy.isSupport(new Object[]{baseAppData}, null, changeQuickRedirect, true, 50022, new Class[]{BaseAppData.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{baseAppData}, null, changeQuickRedirect, true, 50022, new Class[]{BaseAppData.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            if (Build.VERSION.SDK_INT > 20 && baseAppData != null && baseAppData.useSysNotificationStyle()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Idempotent: the manager is fetched once and, on Android 8.0+, a channel with importance 3
     * (default) and vibration is created only when no channel with this id exists, so a later name
     * change does not reach an existing channel. Failures are swallowed.
     */
    private static void createChannel(Context context, String id, String channelName) {
        if (PatchProxy.isSupport(new Object[]{context, id, channelName}, null, changeQuickRedirect, true, 50023, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, id, channelName}, null, changeQuickRedirect, true, 50023, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (mNm == null) {
            mNm = (NotificationManager) context.getSystemService("notification");
        }
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                if (mNm.getNotificationChannel(id) == null) {
                    NotificationChannel channel = new NotificationChannel(id, channelName, 3);
                    channel.enableVibration(true);
                    mNm.createNotificationChannel(channel);
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Builds the system notification for one message, or returns null on any exception, in which
     * case showWithNotification posts nothing. Low-priority messages get no LED, heads-up
     * priority, stick-top, sound or vibration. Visual style is delegated to
     * CustomStyleNotificationHelper after the common builder settings; sound and vibration are
     * added to the built Notification's defaults afterwards.
     */
    private static Notification buildCustomNotification(Context context, MessageEntity messageEntity, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{context, messageEntity, bitmap}, null, changeQuickRedirect, true, 50024, new Class[]{Context.class, MessageEntity.class, Bitmap.class}, Notification.class)) {
            return (Notification) PatchProxy.accessDispatch(new Object[]{context, messageEntity, bitmap}, null, changeQuickRedirect, true, 50024, new Class[]{Context.class, MessageEntity.class, Bitmap.class}, Notification.class);
        }
        AudioManager audioManager;
        try {
            // The default title is written into the shared entity, so the window, lock-screen page
            // and intent extras see it too.
            if (StringUtils.isEmpty(messageEntity.title)) {
                messageEntity.title = context.getString(R.string.app_notify_title);
            }
            createChannel(context, CHANNEL_ID, CHANNEL_DESCRIPTION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            long when = System.currentTimeMillis();
            builder.setTicker(messageEntity.title).setAutoCancel(true);
            builder.setWhen(when);
            if (Build.VERSION.SDK_INT > 20) {
                builder.setSmallIcon(R.drawable.status_icon_l);
            } else {
                builder.setSmallIcon(R.drawable.status_icon);
            }
            // With grouping on, each message gets a group named after its own id, so notifications
            // are not bundled with one another.
            if (PushMessageConfigManager.inst(context).isSetNotificationGroup()) {
                builder.setGroup(messageEntity.id + "");
            }
            if (PushMessageConfigManager.inst(context).getNotificationColor() != 0) {
                builder.setColor(PushMessageConfigManager.inst(context).getNotificationColor());
            }
            // Green light (0xFF00FF00), 1000 ms on and 2500 ms off.
            if (messageEntity.useLED && !messageEntity.isLowPriority()) {
                builder.setLights(-16711936, 1000, 2500);
            }
            // Heads-up candidate on API 21+: high priority plus a vibrate array. Applied when the
            // app is in the background, or in the foreground with window suppression off, and
            // alertType is below 2 and the message is not low priority; alertType 1 in the
            // background qualifies, alertType 2 never does.
            if (Build.VERSION.SDK_INT > 20 && ((!BaseAppData.inst().isAppForeground() || !PushMessageConfigManager.inst(context).isAppInoregroundNotShowWindow()) && messageEntity.alertType < 2 && !messageEntity.isLowPriority())) {
                builder.setPriority(1);
                builder.setVibrate(new long[0]);
            }
            // Runs after the heads-up step, so a positive stick_top can raise priority to max and
            // replace the timestamp set above.
            updateStickTopStyle(messageEntity, builder);
            Notification notify = CustomStyleNotificationHelper.getStyleNotification(builder, context, messageEntity, bitmap);
            // Bit 1 is Notification.DEFAULT_SOUND and bit 2 below is DEFAULT_VIBRATE; they are
            // or-ed in so defaults set by the style helper are kept.
            if (messageEntity.useSound && !messageEntity.isLowPriority()) {
                notify.defaults |= 1;
            }
            if (messageEntity.useVibrator && !messageEntity.isLowPriority()) {
                try {
                    audioManager = (AudioManager) context.getSystemService("audio");
                    if (Logger.debug()) {
                        Logger.d(TAG, "getRingerMode = " + audioManager.getRingerMode());
                    }
                    // Vibration is added only in ringer mode 1 (vibrate) or 2 (normal), so a
                    // silent phone stays silent; an AudioManager failure just skips vibration.
                    int ringerMode = audioManager.getRingerMode();
                    if (ringerMode == 1 || ringerMode == 2) {
                        if (Logger.debug()) {
                            Logger.d(TAG, "set DEFAULT_VIBRATE ");
                        }
                        notify.defaults |= 2;
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            return notify;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the system notification and its companions for one message: build the tap intent,
     * launch it directly for pass_through 0, otherwise build the notification, attach tap, delete
     * and full-screen intents, update show counters in MessageCacheHandler, maybe start the
     * lock-screen page, maybe show a floating or alert window, and finally notify under tag
     * app_notify with the message id. A null intent or notification ends the flow silently; other
     * exceptions are written to Log2File.
     */
    private static void showWithNotification(final Context context, BaseAppData baseAppData, Bitmap image, MessageEntity message) {
        if (PatchProxy.isSupport(new Object[]{context, baseAppData, image, message}, null, changeQuickRedirect, true, 50025, new Class[]{Context.class, BaseAppData.class, Bitmap.class, MessageEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, baseAppData, image, message}, null, changeQuickRedirect, true, 50025, new Class[]{Context.class, BaseAppData.class, Bitmap.class, MessageEntity.class}, Void.TYPE);
            return;
        }
        context.getPackageName();
        if (message != null) {
            final MessageEntity messageEntity = message;
            try {
                Intent notifyIntent = getPushIntent(context, baseAppData, message);
                if (notifyIntent != null) {
                    notifyIntent.putExtra("msg_from", 1);
                    // pass_through 0 opens the target immediately and posts no notification; if
                    // that launch fails, handlePassThrough returns false and a normal notification
                    // is built instead.
                    if (!handlePassThrough(message.pass_through, context, notifyIntent)) {
                        Notification notification = buildCustomNotification(context, messageEntity, image);
                        if (notification != null) {
                            // Stick-to-top messages get high priority on API 16+ and a full-screen
                            // PendingIntent around an empty Intent; taps still go through
                            // contentIntent.
                            if (messageEntity.extraStrData.isStickScreenTop) {
                                if (Build.VERSION.SDK_INT >= 16) {
                                    notification.priority = 1;
                                }
                                notification.fullScreenIntent = PendingIntent.getActivity(context, messageEntity.id, new Intent(), 134217728);
                            }
                            final Intent intent = notifyIntent;
                            // The message id is the request code and 134217728 is
                            // FLAG_UPDATE_CURRENT, so each message keeps its own PendingIntent and
                            // a repeated id refreshes the extras of the earlier one.
                            notification.contentIntent = PendingIntent.getActivity(context, message.id, notifyIntent, 134217728);
                            // Swiping the notification away sends the delete action to the
                            // MessageHandler service with a content URI ending in the message id;
                            // for id 42 that is MESSAGE_NOTIFY_URI with /42 appended.
                            notification.deleteIntent = PendingIntent.getService(context, message.id, new Intent("com.ss.android.newmedia.message.notify.delete.action", ContentUris.withAppendedId(MessageHandler.MESSAGE_NOTIFY_URI, (long) messageEntity.id), context, MessageHandler.class), 134217728);
                            // Counters live on the cached message object; lastShowTime is in
                            // seconds, unlike the millisecond times in mNotifyList. Nothing is
                            // counted when the message is not cached.
                            MessageCacheHandler.MessageObj messageObj = MessageCacheHandler.inst(context).getMessageObj(messageEntity.id);
                            if (messageObj != null) {
                                messageObj.showNotificationTimes++;
                                messageObj.lastShowTime = System.currentTimeMillis() / 1000;
                            }
                            try {
                                // The lock-screen page needs the manager's check, a non-zero
                                // lockStyle, and either normal priority or a cached object whose
                                // isCaneShowLocker lets a low-priority message through. The id is
                                // removed from ScreenOnShowPushCacheManager and the tap intent is
                                // passed as a URI string; any failure here is swallowed so the
                                // notification still posts.
                                if (LockScreenNotificationManager.inst(context).isCanShowLockPush(context) && isLockScreenType(messageEntity.extraStrData.lockStyle) && (!messageEntity.isLowPriority() || messageObj != null && messageObj.isCaneShowLocker)) {
                                    String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                                    if (messageObj != null) {
                                        messageObj.showLockTimes++;
                                    }
                                    ScreenOnShowPushCacheManager.inst(context).onMessageDelete(messageEntity.id);
                                    LockScreenNotificationManager.inst(context).startLockScreenNotificationActivity(messageEntity.imageUrl, messageEntity.title, time, messageEntity.text, messageEntity.extraStrData.lockStyle, intent.toUri(0), messageEntity.id);
                                }
                            } catch (Throwable th) {
                            }
                            // Saves the counter changes made above, including showLockTimes, in
                            // one write.
                            if (messageObj != null) {
                                MessageCacheHandler.inst(context).saveData();
                            }
                            // At most one extra window is shown: the floating window takes
                            // precedence over the alert view, and messages from the lite dialog
                            // get neither. Both click handlers log pop_window_click and open the
                            // same tap intent.
                            if (PushWindowManager.getInstance(context).isCanShowOppoFloatWindow() && !messageEntity.fromLiteDialog) {
                                PushWindowManager.getInstance(context).showOppeWindowMessage(messageEntity, new View.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 50041, new Class[]{View.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 50041, new Class[]{View.class}, Void.TYPE);
                                            return;
                                        }
                                        try {
                                            MessageShowHandler.onEvent(context, "pop_window_click", messageEntity.id, -1, messageEntity.fromClientCache, new JSONObject[0]);
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else if (PushWindowManager.getInstance(context).isCanShowAlertView() && !messageEntity.fromLiteDialog) {
                                Logger.d(TAG, "show alert view");
                                PushWindowManager.getInstance(context).showWindowMessage(messageEntity, new View.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 50042, new Class[]{View.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 50042, new Class[]{View.class}, Void.TYPE);
                                            return;
                                        }
                                        try {
                                            MessageShowHandler.onEvent(context, "pop_window_click", messageEntity.id, -1, messageEntity.fromClientCache, new JSONObject[0]);
                                            context.startActivity(intent);
                                            // Only the alert-view click cancels the matching
                                            // system notification; the floating-window click
                                            // leaves it in place.
                                            if (MessageShowHandler.mNm != null) {
                                                MessageShowHandler.mNm.cancel("app_notify", messageEntity.id);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 2003, getCustomWindowView(context, messageEntity, image));
                            }
                            try {
                                // Posting with the same tag and id replaces an earlier
                                // notification for that message; news_notify_show is logged only
                                // when notify does not throw.
                                mNm.notify(APP_NOTIFY_TAG, messageEntity.id, notification);
                                onEvent(context, "news_notify_show", messageEntity.id, -1, messageEntity.fromClientCache, new JSONObject[0]);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                Log2File.writeLog(context, "notify exception: " + e2);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.w(TAG, "can not get launch intent: " + e);
                Log2File.writeLog(context, "can not get launch intent: " + e);
            }
        }
    }

    /**
     * Content view for the alert window, or null when there is no bitmap, in which case
     * showWindowMessage receives null. The bitmap only gates creation: the image view loads
     * message.imageUrl itself. Empty text or title leave the layout's defaults, and the time shows
     * the current HH:mm.
     */
    private static View getCustomWindowView(Context context, MessageEntity message, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{context, message, bitmap}, null, changeQuickRedirect, true, 50026, new Class[]{Context.class, MessageEntity.class, Bitmap.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, message, bitmap}, null, changeQuickRedirect, true, 50026, new Class[]{Context.class, MessageEntity.class, Bitmap.class}, View.class);
        } else if (message == null || bitmap == null) {
            return null;
        } else {
            View windowView = View.inflate(context, R.layout.notification_image_window_layout, null);
            String timeStr = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
            TextView desc = (TextView) windowView.findViewById(R.id.desc);
            TextView title = (TextView) windowView.findViewById(R.id.title);
            TextView wxTime = (TextView) windowView.findViewById(R.id.time_txt);
            AsyncImageView img = (AsyncImageView) windowView.findViewById(R.id.img);
            if (!TextUtils.isEmpty(message.text)) {
                desc.setText(message.text);
            }
            if (!TextUtils.isEmpty(message.title)) {
                title.setText(message.title);
            }
            wxTime.setText(timeStr);
            img.setImageURI(Uri.parse(message.imageUrl));
            return windowView;
        }
    }

    /**
     * Returns true only when the timestamp is moved. Requires stick-top to be allowed by
     * MessageConfig, a rule description, a builder and normal priority. A positive stick_top
     * raises priority to 2 (max) even below API 19, where false is returned without moving the
     * timestamp.
     */
    private static boolean updateStickTopStyle(MessageEntity message, NotificationCompat.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{message, builder}, null, changeQuickRedirect, true, 50027, new Class[]{MessageEntity.class, NotificationCompat.Builder.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{message, builder}, null, changeQuickRedirect, true, 50027, new Class[]{MessageEntity.class, NotificationCompat.Builder.class}, Boolean.TYPE)).booleanValue();
        } else if (!MessageConfig.getIns().getAllowPushStickTop() || message == null || message.extraStrData == null || message.extraStrData.ruleDesc == null || builder == null || message.isLowPriority()) {
            return false;
        } else {
            try {
                int stickTop = message.extraStrData.stickTop;
                Logger.d(TAG, "updateStickTopStyle: stick_top = " + stickTop);
                if (stickTop <= 0) {
                    return false;
                }
                builder.setPriority(2);
                if (Build.VERSION.SDK_INT < 19) {
                    return false;
                }
                // Push the timestamp stickTop days ahead so the notification stays on top
                builder.setWhen(System.currentTimeMillis() + (((long) stickTop) * 86400000));
                // With stick_top 2 the when value is now + 172,800,000 ms; setShowWhen(false)
                // hides that future time from the user.
                builder.setShowWhen(false);
                return true;
            } catch (Throwable th) {
                th.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Allows the window by default when there is no app data.
     */
    private static boolean canShowNotifyWithWindow(String openUrl, BaseAppData baseAppData) {
        if (PatchProxy.isSupport(new Object[]{openUrl, baseAppData}, null, changeQuickRedirect, true, 50028, new Class[]{String.class, BaseAppData.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{openUrl, baseAppData}, null, changeQuickRedirect, true, 50028, new Class[]{String.class, BaseAppData.class}, Boolean.TYPE)).booleanValue();
        } else if (baseAppData != null) {
            return baseAppData.canShowNotifyWithWindow(openUrl);
        } else {
            return true;
        }
    }

    /**
     * Builds the tap target. With no open_url, app_data's t, p and uid select an app intent; with
     * one, a VIEW intent on the URL, sslocal schemes converted first. When neither yields an
     * intent, the launch intent is used and gets none of the push extras; it can still be null,
     * which callers check. The is_strong_message extra reads extraStrData.ruleDesc, so a null
     * ruleDesc throws to the caller's catch.
     */
    private static Intent getPushIntent(Context context, BaseAppData baseAppData, MessageEntity messageEntity) {
        if (PatchProxy.isSupport(new Object[]{context, baseAppData, messageEntity}, null, changeQuickRedirect, true, 50029, new Class[]{Context.class, BaseAppData.class, MessageEntity.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, baseAppData, messageEntity}, null, changeQuickRedirect, true, 50029, new Class[]{Context.class, BaseAppData.class, MessageEntity.class}, Intent.class);
        }
        Intent notifyIntent = null;
        if (StringUtils.isEmpty(messageEntity.open_url)) {
            if (messageEntity.app_data != null) {
                int t = messageEntity.app_data.optInt("t", 0);
                int p = messageEntity.app_data.optInt("p", 0);
                long uid = messageEntity.app_data.optLong("uid", 0);
                // getNotifyIntent always returns null, so even for t == 1 the intent comes from
                // baseAppData.getAppNotifyIntent.
                if (t == 1) {
                    notifyIntent = getNotifyIntent(context, p, uid, baseAppData);
                }
                if (notifyIntent == null) {
                    notifyIntent = baseAppData.getAppNotifyIntent(context, t, p, messageEntity.app_data, messageEntity.preload_article);
                }
                if (notifyIntent != null && StringUtils.isEmpty(notifyIntent.getDataString())) {
                    notifyIntent.setData(Uri.parse("ssnotify://common/" + t + p + uid));
                }
            }
        } else {
            Uri uri = Uri.parse(messageEntity.open_url);
            String scheme = uri.getScheme();
            uri.getHost();
            // is_from_self is decided from the scheme before conversion, while the intent data
            // uses the converted URL.
            if ("sslocal".equals(scheme)) {
                messageEntity.open_url = AdsAppBaseActivity.tryConvertScheme(messageEntity.open_url);
                uri = Uri.parse(messageEntity.open_url);
            }
            notifyIntent = new Intent();
            notifyIntent.setAction("android.intent.action.VIEW");
            if (AdsAppBaseActivity.isSelfScheme(scheme)) {
                notifyIntent.putExtra("is_from_self", true);
            }
            notifyIntent.setData(uri);
            // baseAppData receives the final, possibly converted, URL together with
            // preload_article.
            baseAppData.interceptAppNotifyUrl(messageEntity.open_url, messageEntity.preload_article);
        }
        if (notifyIntent == null) {
            notifyIntent = ToolUtils.getLaunchIntentForPackage(context, context.getPackageName());
        } else {
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notifyIntent.putExtra("from_notification", true);
            notifyIntent.putExtra("notification_image_type", messageEntity.imageType);
            // msg_from is 1 here; showWithWindow overwrites it with 2, and handlePassThrough sets
            // it back to 1 when it launches.
            notifyIntent.putExtra("msg_from", 1);
            notifyIntent.putExtra("msg_id", messageEntity.id);
            notifyIntent.putExtra("message_from", messageEntity.from);
            notifyIntent.putExtra("is_strong_message", messageEntity.extraStrData.ruleDesc.isStrong);
            notifyIntent.putExtra("msg_post_back", messageEntity.postBack);
            if (!StringUtils.isEmpty(messageEntity.extra)) {
                notifyIntent.putExtra("message_extra", messageEntity.extra);
            }
        }
        return notifyIntent;
    }

    private static Intent getNotifyIntent(Context context, int stype, long gid, BaseAppData baseAppData) {
        return null;
    }

    /**
     * Tries to show the message as an in-app window over the current activity, returning true when
     * the window or a pass-through launch handled it. It refuses when there is no app data, the
     * app is in the foreground with window suppression on, there is no usable activity or it is a
     * splash screen, alertType is positive, the soft keyboard is up, or the window check rejects
     * the URL. Runs on the main thread via showNotification.
     */
    private static boolean showWithWindow(Context context, BaseAppData baseAppData, MessageEntity messageEntity) {
        if (PatchProxy.isSupport(new Object[]{context, baseAppData, messageEntity}, null, changeQuickRedirect, true, 50030, new Class[]{Context.class, BaseAppData.class, MessageEntity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, baseAppData, messageEntity}, null, changeQuickRedirect, true, 50030, new Class[]{Context.class, BaseAppData.class, MessageEntity.class}, Boolean.TYPE)).booleanValue();
        } else if (baseAppData == null) {
            return false;
        } else {
            if (baseAppData.isAppForeground() && PushMessageConfigManager.inst(context).isAppInoregroundNotShowWindow()) {
                return false;
            }
            Activity activity = baseAppData.getCurrentActivity();
            if (activity == null || (activity instanceof AbsSplashActivity) || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
                return false;
            }
            if (messageEntity.alertType > 0) {
                return false;
            }
            if (activity.getWindow() != null && activity.getWindow().getDecorView() != null && KeyboardController.isKeyboardShown(activity.getWindow().getDecorView())) {
                return false;
            }
            // On Detail or AnswerListActivity screens, unless the old dialog mode is on or the
            // rule is strong, the entity's isLowPriority flag is set before returning false; the
            // notification that follows is built from this same entity.
            if (!PushDialogConfig.inst(context).isShowOldPushDialog() && !messageEntity.extraStrData.ruleDesc.isStrong && (activity.getClass().getName().contains("Detail") || activity.getClass().getName().contains("AnswerListActivity"))) {
                messageEntity.isLowPriority = true;
                return false;
            }
            context.getPackageName();
            // The default title is written into the shared entity, so the notification built after
            // a refusal further down also carries it.
            if (StringUtils.isEmpty(messageEntity.title)) {
                messageEntity.title = context.getString(R.string.app_notify_title);
            }
            String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
            try {
                if (!canShowNotifyWithWindow(messageEntity.open_url, baseAppData)) {
                    return false;
                }
                final Intent notifyIntent = getPushIntent(context, baseAppData, messageEntity);
                if (notifyIntent == null) {
                    return false;
                }
                // Marks the intent as opened from the window; handlePassThrough resets this to 1
                // when it launches directly.
                notifyIntent.putExtra("msg_from", 2);
                if (handlePassThrough(messageEntity.pass_through, context, notifyIntent)) {
                    return true;
                }
                return NotifyServiceWindow.showNotifyInternal(messageEntity, time, notifyIntent);
            } catch (Exception e) {
                Log.w(TAG, "can not get launch intent: " + e);
                Log2File.writeLog(context, "can not get launch intent: " + e);
                return false;
            }
        }
    }

    /**
     * Launches the intent right away for type 0 and reports true; any other type, or a failed
     * launch, returns false so the caller shows the message normally.
     */
    private static boolean handlePassThrough(int type, Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), context, intent}, null, changeQuickRedirect, true, 50031, new Class[]{Integer.TYPE, Context.class, Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type), context, intent}, null, changeQuickRedirect, true, 50031, new Class[]{Integer.TYPE, Context.class, Intent.class}, Boolean.TYPE)).booleanValue();
        } else if (type != 0) {
            return false;
        } else {
            try {
                intent.putExtra("msg_from", 1);
                context.startActivity(intent);
                return true;
            } catch (Exception e1) {
                e1.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Any non-zero lock style counts as a lock-screen push; 0 means none.
     */
    private static boolean isLockScreenType(int lockStyle) {
        return lockStyle != 0;
    }

    /**
     * Records messageId as the newest posted notification and cancels older ones. After removing
     * earlier entries for the same id, limits are clamped: max count to 1..10 (5 when not
     * positive), keep count to 1..10 (2 when below 1), fresh period to 600..259,200 s (1,800 when
     * not positive). Both counts are reduced by one to leave room for the entry added at the end,
     * and the list is then saved asynchronously.
     */
    private static void checkOldList(Context context, int messageId, BaseAppData baseAppData) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(messageId), baseAppData}, null, changeQuickRedirect, true, 50032, new Class[]{Context.class, Integer.TYPE, BaseAppData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(messageId), baseAppData}, null, changeQuickRedirect, true, 50032, new Class[]{Context.class, Integer.TYPE, BaseAppData.class}, Void.TYPE);
            return;
        }
        Iterator it = mNotifyList.iterator();
        while (it.hasNext()) {
            if (((NotifyItem) it.next()).id == messageId) {
                it.remove();
            }
        }
        int keepCount = baseAppData.getKeeyNotifyCount();
        int maxCount = baseAppData.getMaxNotifyCount();
        long freshPeriodInSeconds = baseAppData.getNotifyFreshPeriod();
        if (maxCount <= 0) {
            maxCount = 5;
        } else if (maxCount > 10) {
            maxCount = 10;
        }
        if (keepCount < 1) {
            keepCount = 2;
        } else if (keepCount > 10) {
            keepCount = 10;
        }
        if (freshPeriodInSeconds <= 0) {
            freshPeriodInSeconds = 1800;
        } else if (freshPeriodInSeconds < 600) {
            freshPeriodInSeconds = 600;
        } else if (freshPeriodInSeconds > 259200) {
            freshPeriodInSeconds = 259200;
        }
        int keepCount2 = keepCount - 1;
        int maxCount2 = maxCount - 1;
        long freshPeriod = freshPeriodInSeconds * 1000;
        long now = System.currentTimeMillis();
        try {
            int size = mNotifyList.size();
            // Nothing is cancelled while the list holds no more than keepCount-1 older entries,
            // whatever their age.
            if (size > keepCount2) {
                // Cancel the oldest notifications that are stale or beyond the maximum count
                Collections.sort(mNotifyList, mNotifyComarator);
                // Walks from the oldest entry towards the newest and stops at the first one that
                // is both fresh and within the max count. With keep 2, max 5, period 1800 s and
                // six entries: indices 5 and 4 go because i >= 4, index 3 goes only if older than
                // 30 minutes, and index 0 is never checked. Adding the new item then leaves at
                // most five.
                for (int i = size - 1; i >= keepCount2; i--) {
                    NotifyItem item = mNotifyList.get(i);
                    if (now - item.time > freshPeriod || i >= maxCount2) {
                        mNotifyList.remove(i);
                        try {
                            Logger.i(TAG, "cancel notify " + item.id);
                            mNm.cancel(APP_NOTIFY_TAG, item.id);
                        } catch (Exception e) {
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e2) {
            Logger.w(TAG, "check notify list exception: " + e2);
        }
        // The new entry is appended after sorting, so the list is not kept ordered between calls;
        // the next call sorts again before pruning.
        mNotifyList.add(new NotifyItem(messageId, now));
        try {
            // Stored as a JSON array of {id, time}, the format loadLocal reads back.
            JSONArray ja = new JSONArray();
            for (NotifyItem item2 : mNotifyList) {
                JSONObject jo = new JSONObject();
                jo.put("id", item2.id);
                jo.put("time", item2.time);
                ja.put(jo);
            }
            new SaveNotifyListTask(context).execute(new String[]{ja.toString()});
        } catch (Exception e3) {
        }
    }

    /**
     * commit() writes synchronously and runs on the SaveNotifyListTask thread; sLock keeps it from
     * interleaving with loadLocal.
     */
    private static void saveNotifyList(Context context, String list) {
        if (PatchProxy.isSupport(new Object[]{context, list}, null, changeQuickRedirect, true, 50033, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, list}, null, changeQuickRedirect, true, 50033, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        synchronized (sLock) {
            SharedPreferences.Editor edit = context.getSharedPreferences(SP_APP_NOTIFY, 0).edit();
            edit.putString(KEY_NOTIFY_LIST, list);
            edit.commit();
        }
    }

    /**
     * Restores mNotifyList from SharedPreferences. Entries with a missing or non-positive id are
     * skipped, and a missing time becomes 0, which checkOldList treats as stale. If nothing valid
     * is read or parsing fails, the in-memory list is left as it is rather than cleared.
     */
    private static void loadLocal(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 50034, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 50034, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        List<NotifyItem> list = new ArrayList<>();
        try {
            synchronized (sLock) {
                SharedPreferences sp = context.getSharedPreferences(SP_APP_NOTIFY, 0);
                if (!StringUtils.isEmpty(sp.getString(KEY_NOTIFY_LIST, null))) {
                    JSONArray ja = new JSONArray(sp.getString(KEY_NOTIFY_LIST, null));
                    int len = ja.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        long time = jo.optLong("time", 0);
                        int id = jo.optInt("id", 0);
                        if (id > 0) {
                            list.add(new NotifyItem(id, time));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        if (!list.isEmpty()) {
            try {
                mNotifyList.clear();
                mNotifyList.addAll(list);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Reports whether baseAppData already holds this message id from within 12 hours; an existing
     * id without a stored earlier entry also counts as a duplicate. For example a stored time of
     * 08:00 and a new one of 19:00 (11 h apart) is a duplicate, while 21:00 (13 h) is not.
     * Whatever the result, the new id with hitPushTime is sent to baseAppData as a Message with
     * what 10010 and arg1 1.
     */
    private static boolean handleMessageExisted(long messageId, long hitPushTime, BaseAppData baseAppData) {
        if (PatchProxy.isSupport(new Object[]{new Long(messageId), new Long(hitPushTime), baseAppData}, null, changeQuickRedirect, true, 50035, new Class[]{Long.TYPE, Long.TYPE, BaseAppData.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(messageId), new Long(hitPushTime), baseAppData}, null, changeQuickRedirect, true, 50035, new Class[]{Long.TYPE, Long.TYPE, BaseAppData.class}, Boolean.TYPE)).booleanValue();
        }
        if (Logger.debug()) {
            Logger.d("PushService MessageShowHandler", "handleMessageExisted");
        }
        boolean isAlreadyExist = false;
        IdCache.Id messageId2 = baseAppData.createNotifyMessageId(messageId, hitPushTime);
        if (baseAppData.isNotifyMessageIdExist(messageId2)) {
            IdCache.Id lastMessageId = baseAppData.getNotifyMessageId(messageId2);
            if (lastMessageId != null) {
                if (Logger.debug()) {
                    Logger.d("PushService MessageShowHandler", " messageId.receive_time - lastMessageId.receive_time = " + String.valueOf(messageId2.time - lastMessageId.time));
                }
                // A repeat within 12 hours counts as an existing message
                if (messageId2.time - lastMessageId.time <= 43200000) {
                    isAlreadyExist = true;
                }
            } else {
                isAlreadyExist = true;
            }
        }
        Message msg = new Message();
        msg.what = 10010;
        msg.arg1 = 1;
        msg.obj = messageId2;
        baseAppData.sendMsg(msg);
        return isAlreadyExist;
    }

    /**
     * Asks AppOpsManager.checkOp through reflection whether an app op is allowed for the calling
     * uid and this package. Below API 19 it reports allowed; mode 0 (MODE_ALLOWED) gives true, and
     * any other mode or a reflection failure gives false.
     */
    private static boolean checkOp(Context context, int op) {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{context, new Integer(op)}, null, changeQuickRedirect, true, 50036, new Class[]{Context.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(op)}, null, changeQuickRedirect, true, 50036, new Class[]{Context.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (Build.VERSION.SDK_INT < 19) {
            return true;
        } else {
            AppOpsManager manager = (AppOpsManager) context.getSystemService("appops");
            try {
                int mode = ((Integer) AppOpsManager.class.getDeclaredMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(manager, new Object[]{Integer.valueOf(op), Integer.valueOf(Binder.getCallingUid()), context.getPackageName()})).intValue();
                if (mode == 0) {
                    z = true;
                }
                return z;
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                return false;
            }
        }
    }
}

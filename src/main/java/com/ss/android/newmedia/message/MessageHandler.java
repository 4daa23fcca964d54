package com.ss.android.newmedia.message;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bytedance.common.utility.DigestUtils;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.message.cache.ScreenOnShowPushCacheManager;
import com.ss.android.newmedia.message.window.PopWindowMessageCache;

import java.util.List;

/**
 * The app's push service. A push message is kept in the message cache and shown by
 * MessageShowHandler (notification, pop window or lock screen as the message asks). The cache
 * actions show again what a cache holds: the message cache, the pop-window cache, and the
 * messages held back until the screen turns on. A dismissed notification leaves the caches.
 */
public class MessageHandler extends MessageShowHandlerService {
    public static final String ACTION_MESSAGE_CACHE = "com.ss.android.newmedia.message.cache.action";
    public static final String ACTION_POP_WINDOW_CACHE = "com.ss.android.newmedia.message.cache.popwindow.action";
    public static final String ACTION_SCREEN_ON_SHOW = "com.ss.android.newmedia.message.notify.ScreenOnShow.action";
    public static final String ACTION_NOTIFY_DELETE = "com.ss.android.newmedia.message.notify.delete.action";
    /** A dismissed notification's delete intent carries this URI with the message id appended. */
    public static final Uri MESSAGE_NOTIFY_URI = Uri.parse("content://com.ss.android.newmedia.message/notify");

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_MESSAGE_CACHE.equals(action)) {
            showCached(MessageCacheHandler.inst(this).getCachedMessageObj());
        } else if (ACTION_POP_WINDOW_CACHE.equals(action)) {
            showCached(PopWindowMessageCache.inst(this).getCachedMessageObjList());
        } else if (ACTION_SCREEN_ON_SHOW.equals(action)) {
            showCached(ScreenOnShowPushCacheManager.inst(this).getCachedMessageObj());
        } else if (ACTION_NOTIFY_DELETE.equals(action) && intent.getData() != null) {
            int id = (int) ContentUris.parseId(intent.getData());
            MessageCacheHandler.inst(this).onMessageDelete(id);
            PopWindowMessageCache.inst(this).onMessageDelete(id);
            ScreenOnShowPushCacheManager.inst(this).onMessageDelete(id);
        } else {
            return super.onStartCommand(intent, flags, startId);
        }
        return START_NOT_STICKY;
    }

    private void showCached(List<MessageCacheHandler.MessageObj> messages) {
        BaseAppData appData = BaseAppData.inst();
        if (messages == null || appData == null) {
            return;
        }
        for (MessageCacheHandler.MessageObj message : messages) {
            if (message != null && message.obj != null) {
                MessageShowHandler.handleMessage(this, message.obj, appData, message.from, message.extra, true);
            }
        }
    }

    /** The app shows its messages itself. */
    @Override
    public boolean isHandleBySdk() {
        return false;
    }

    @Override
    public void onHandBySelf(Context context, int type, String msg, int pass, String extra) {
        MessageCacheHandler.inst(context).onReceiveMessage(type, msg, pass, extra);
        BaseAppData appData = BaseAppData.inst();
        if (appData != null && msg != null) {
            MessageShowHandler.handleMessage(context, msg, appData, pass, extra, false);
        }
    }

    @Override
    public void downloadImage(final String url, final ImageDownloadCallback callback) {
        if (url == null || url.isEmpty()) {
            callback.onFailed();
            return;
        }
        final BaseImageManager imageManager = BaseImageManager.getInstance(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String key = DigestUtils.md5Hex(url);
                String path = ImageLoader.fetch(imageManager, null, key, url, null, true);
                Bitmap bitmap = path == null ? null : imageManager.getImage(key, 0, 0);
                if (bitmap != null) {
                    callback.onSucc(bitmap);
                } else {
                    callback.onFailed();
                }
            }
        }, "MessageHandler").start();
    }

    /** Opens the app (its launch screen) for the message. */
    @Override
    public Intent getPushIntent(Context context, MessageModel messageModel) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return null;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from_notification", true);
        if (messageModel != null) {
            intent.putExtra("msg_id", messageModel.id);
        }
        return intent;
    }
}

package com.bytedance.bdp;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.tt.miniapphost.AppbrandContext;

import java.util.Locale;

/**
 * Watches the shared image store for screenshots while started: each new image whose name says "screenshot" is told to
 * the callback with the number of screenshots seen so far.
 */
public class ObserverScheduler {
    private final Callback callback;
    private Context context;
    private ContentObserver observer;
    private String lastImage;
    private long captureCount;

    public ObserverScheduler(Callback callback) {
        this.callback = callback;
    }

    public synchronized void start() {
        if (observer != null) {
            return;
        }
        context = AppbrandContext.getInst().getApplicationContext();
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                onImageChange(uri);
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public synchronized void stop() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    void onImageChange(Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri == null ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : uri,
                new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME}, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // The images can't be read (no permission): no capture is told.
            return;
        }
        // The store tells an image more than once (added, then its data written): each is counted once.
        if (name == null || name.equals(lastImage) || !name.toLowerCase(Locale.ROOT).contains("screenshot")) {
            return;
        }
        lastImage = name;
        callback.onCapture(name, ++captureCount);
    }

    public interface Callback {
        void onCapture(String imageName, long totalNum);
    }
}

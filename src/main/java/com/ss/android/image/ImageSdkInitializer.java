package com.ss.android.image;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.util.concurrent.CountDownLatch;

/**
 * The image SDK's entry as its newer callers name it: the same pipeline FrescoUtils sets up.
 * initLatch opens once FrescoUtils.initFrescoLib has finished; loadImage binds a URI's image to a
 * view as FrescoUtils.bindImageUri does.
 */
public class ImageSdkInitializer {
    public static final CountDownLatch initLatch = FrescoUtils.sInitLock;

    public interface ImageLoadCallback {
        void onLoaded(Drawable drawable);

        void onProgress(float progress);
    }

    public static void loadImage(ImageView imageView, Uri uri, int defaultImage, boolean autoPlay,
            final ImageLoadCallback callback) {
        FrescoUtils.bindImageUri(imageView, uri, defaultImage, autoPlay, callback == null ? null
                : new FrescoUtils.ImageCallback() {
                    @Override
                    public void onCompleted(Drawable drawable) {
                        callback.onLoaded(drawable);
                    }

                    @Override
                    public void onProgress(float progress) {
                        callback.onProgress(progress);
                    }
                });
    }
}

/*
 * Gives the SDK one shared image loader whose networking pieces are built lazily on first use. A
 * single request queue feeds the bitmap loader, the image cache and the view-oriented image
 * loader, so all three share it. loadImage either takes the caller's listener or builds an
 * ImageViewListener. That listener tags the target view with the URL and later writes the
 * placeholder, bitmap or error image only while the tag still matches and the hosting Activity is
 * not finishing. Most methods first ask PatchProxy whether a redirect is registered and, if so,
 * return its dispatched result instead of running their own body.
 */
package com.bytedance.sdk.openadsdk.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.sdk.component.adnet.RequestQueueFactory;
import com.bytedance.sdk.component.adnet.core.RequestQueue;
import com.bytedance.sdk.component.adnet.core.Response;
import com.bytedance.sdk.component.adnet.face.IHttpStack;
import com.bytedance.sdk.component.adnet.image.BitmapLoader;
import com.bytedance.sdk.component.adnet.image.ImageLoader;
import com.bytedance.sdk.component.net.NetClient;
import com.bytedance.sdk.openadsdk.core.NewsPresenter;
import com.bytedance.sdk.openadsdk.image.cache.ImageCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

public class ImageLoader2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    private static volatile ImageLoader2 instance;
    private Context appContext;
    /**
     * Volatile for the same double-checked pattern in getRequestQueue; once set it is never
     * replaced.
     */
    private volatile RequestQueue requestQueue;
    private BitmapLoader bitmapLoader;
    private ImageLoader imageLoader;
    private ImageCache imageCache;
    private final NetClient netClient;
    /**
     * Static and only stored or returned by the two accessors below; no other code in this class
     * reads it.
     */
    private static IHttpStack httpStack;

    public static IHttpStack getHttpStack() {
        return httpStack;
    }

    public static void setHttpStack(IHttpStack httpStack) {
        ImageLoader2.httpStack = httpStack;
    }

    public static ImageLoader2 getInstance() {
        // When PatchProxy reports a redirect for this method, the dispatched result is returned
        // and the lazy creation below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 29914, new Class[0], ImageLoader2.class)) {
            return (ImageLoader2) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 29914, new Class[0], ImageLoader2.class);
        } else {
            // The first null check avoids locking once the instance exists; the second, inside the
            // lock, stops two threads that both saw null from each building one.
            if (instance == null) {
                synchronized (ImageLoader2.class) {
                    if (instance == null) {
                        // The context passed here comes from NewsPresenter, the same source the
                        // constructor falls back to when given null.
                        instance = new ImageLoader2(NewsPresenter.getContext());
                    }
                }
            }
            return instance;
        }
    }

    private ImageLoader2(Context context) {
        // The application context is kept rather than the caller's, so a passed Activity is not
        // held for the singleton's lifetime.
        appContext = context == null ? NewsPresenter.getContext() : context.getApplicationContext();
        // Connect, read and write timeouts are each 10000 ms, that is 10 seconds. The client is
        // built eagerly here, unlike the queue and loaders, and is only exposed through
        // getNetClient.
        netClient = new NetClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .enableTNC(true)
                .build();
    }

    public NetClient getNetClient() {
        return netClient;
    }

    public void loadBitmap(String url, BitmapLoader.BitmapCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, callback}, this, changeQuickRedirect, false, 29915, new Class[]{String.class, BitmapLoader.BitmapCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, callback}, this, changeQuickRedirect, false, 29915, new Class[]{String.class, BitmapLoader.BitmapCallback.class}, Void.TYPE);
            return;
        }
        // Built on the first call and reused afterwards; it is given the shared queue from
        // getRequestQueue.
        if (bitmapLoader == null) {
            bitmapLoader = new BitmapLoader(appContext, getRequestQueue());
        }
        bitmapLoader.load(url, callback);
    }

    public RequestQueue getRequestQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 29916, new Class[0], RequestQueue.class)) {
            return (RequestQueue) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 29916, new Class[0], RequestQueue.class);
        } else {
            if (requestQueue == null) {
                // Locks on the class object, the same monitor getInstance uses, so queue creation
                // and instance creation never run at the same time.
                synchronized (ImageLoader2.class) {
                    if (requestQueue == null) {
                        requestQueue = RequestQueueFactory.newRequestQueue(appContext);
                    }
                }
            }
            return requestQueue;
        }
    }

    public ImageCache getImageCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 29917, new Class[0], ImageCache.class)) {
            return (ImageCache) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 29917, new Class[0], ImageCache.class);
        } else {
            // Runs on every call but builds the cache only while imageCache is still null.
            initImageCache();
            return imageCache;
        }
    }

    public void loadImage(String imageUrl, ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageUrl, imageView}, this, changeQuickRedirect, false, 29918, new Class[]{String.class, ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageUrl, imageView}, this, changeQuickRedirect, false, 29918, new Class[]{String.class, ImageView.class}, Void.TYPE);
        } else {
            // Passing 0 for both resource ids means the listener never shows a placeholder or
            // error image, only a loaded bitmap.
            loadImage(imageUrl, imageView, createImageListener(imageUrl, imageView, 0, 0));
        }
    }

    public void loadImage(String imageUrl, ImageView imageView, ImageLoader.ImageListener listener) {
        if (PatchProxy.isSupport(new Object[]{imageUrl, imageView, listener}, this, changeQuickRedirect, false, 29919, new Class[]{String.class, ImageView.class, ImageLoader.ImageListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageUrl, imageView, listener}, this, changeQuickRedirect, false, 29919, new Class[]{String.class, ImageView.class, ImageLoader.ImageListener.class}, Void.TYPE);
        } else {
            // Must run before the load below, because imageLoader stays null until this first
            // creates it with the shared queue.
            initImageLoader();
            imageLoader.load(imageUrl, listener);
        }
    }

    public static ImageViewListener createImageListener(String imageTag, ImageView imageView, int defaultId, int errorId) {
        if (PatchProxy.isSupport(new Object[]{imageTag, imageView, new Integer(defaultId), new Integer(errorId)}, null, changeQuickRedirect, true, 29920, new Class[]{String.class, ImageView.class, Integer.TYPE, Integer.TYPE}, ImageViewListener.class)) {
            return (ImageViewListener) PatchProxy.accessDispatch(new Object[]{imageTag, imageView, new Integer(defaultId), new Integer(errorId)}, null, changeQuickRedirect, true, 29920, new Class[]{String.class, ImageView.class, Integer.TYPE, Integer.TYPE}, ImageViewListener.class);
        } else {
            // Constructing the listener tags the view at once, so a newer request on the same view
            // replaces the tag and silences this one.
            return new ImageViewListener(imageView, imageTag, defaultId, errorId);
        }
    }

    private void initImageCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 29921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 29921, new Class[0], Void.TYPE);
        } else if (imageCache == null) {
            imageCache = new ImageCache(this.getRequestQueue());
        }
    }

    private void initImageLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 29922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 29922, new Class[0], Void.TYPE);
            return;
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), ImageCacheProvider.getCache());
        }
    }

    /**
     * Bridges loader callbacks to one ImageView, guarding every write with the tag check and the
     * Activity's finishing state.
     */
    static class ImageViewListener implements ImageLoader.ImageListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final int defaultResId;
        private final int errorResId;
        private ImageView imageView;
        private final String imageTag;

        ImageViewListener(ImageView imageView, String imageTag, int defaultResId, int errorResId) {
            this.imageView = imageView;
            this.imageTag = imageTag;
            this.defaultResId = defaultResId;
            this.errorResId = errorResId;
            if (imageView != null) {
                // Example: a list row is tagged with URL "a", then reused and tagged with "b"; the
                // listener for "a" then fails isTagMatched and leaves the row alone.
                imageView.setTag(1094453505, imageTag);
            }
        }

        @Override
        public void onLoadStarted() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 29923, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 29923, new Class[0], Void.TYPE);
                return;
            }
            // Sets the placeholder only when the view's context is not a finishing Activity, the
            // view is still held, its tag matches and defaultResId is nonzero.
            if ((this.imageView == null || !(this.imageView.getContext() instanceof Activity) || !((Activity) this.imageView.getContext()).isFinishing()) && this.imageView != null && this.isTagMatched() && this.defaultResId != 0) {
                this.imageView.setImageResource(this.defaultResId);
            }

        }

        @Override
        public void onImageReady(ImageLoader.ImageContainer response, boolean isImmediate) {
            if (PatchProxy.isSupport(new Object[]{response, new Byte(isImmediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29924, new Class[]{ImageLoader.ImageContainer.class, boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response, new Byte(isImmediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29924, new Class[]{ImageLoader.ImageContainer.class, boolean.class}, Void.TYPE);
                return;
            }
            if ((this.imageView == null || !(this.imageView.getContext() instanceof Activity) || !((Activity) this.imageView.getContext()).isFinishing()) && this.imageView != null && this.isTagMatched()) {
                // A container without a bitmap leaves the current image, such as the placeholder,
                // in place.
                if (response.getBitmap() != null) {
                    this.imageView.setImageBitmap(response.getBitmap());
                }

            }
        }

        @Override
        public void onLoadFinished() {
            // Dropping the view makes any later callback on this listener a no-op, since each one
            // requires a non-null imageView, and the listener no longer holds the view.
            this.imageView = null;
        }

        /**
         * Leaves the view untouched; only onLoadError shows the error image.
         */
        @Override
        public void onLoadFailed(Response<Bitmap> error) {
        }

        @Override
        public void onLoadError(Response<Bitmap> error) {
            if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 29925, new Class[]{Response.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 29925, new Class[]{Response.class}, Void.TYPE);
                return;
            }
            if ((this.imageView == null || !(this.imageView.getContext() instanceof Activity) || !((Activity) this.imageView.getContext()).isFinishing()) && this.imageView != null) {
                // A zero errorResId, as from the two-argument loadImage, keeps whatever image is
                // already shown.
                if (this.errorResId != 0 && this.isTagMatched()) {
                    this.imageView.setImageResource(this.errorResId);
                }
            }
        }

        @Override
        public boolean shouldDecode(byte[] data) {
            // Answers false for any data, including null or empty arrays.
            return false;
        }

        // The view may have been reused for another URL; only update it if its tag still matches.
        private boolean isTagMatched() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 29926, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 29926, new Class[0], Boolean.TYPE);
            } else {
                // A view with no tag under this key counts as a mismatch; equals is called on the
                // view's tag, so a null imageTag never matches.
                return this.imageView != null && this.imageView.getTag(1094453505) != null && this.imageView.getTag(1094453505).equals(this.imageTag);
            }
        }
    }
}

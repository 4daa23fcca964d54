/*
 * Loads bitmaps for listeners, merges concurrent requests for the same image and reports every
 * result on the main thread. loadImage hops to a background pool, posts onStart, then looks up the
 * ImageCache by a key built from URL, size and scale type. A hit is delivered at once. A miss
 * joins an entry in inFlightRequests or batchedResponses, or else queues a new BitmapRequest. On
 * completion the result is cached on the pool, the PendingRequest moves from inFlightRequests to
 * batchedResponses, and after batchResponseDelayMs each collected container gets onImageReady or
 * onErrorResponse, then onFinish.
 */
package com.bytedance.sdk.component.adnet.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.sdk.component.adnet.core.Request;
import com.bytedance.sdk.component.adnet.core.RequestQueue;
import com.bytedance.sdk.component.adnet.core.Response;
import com.bytedance.sdk.component.adnet.err.VAdError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final RequestQueue requestQueue;
    /**
     * An unbounded cached pool that runs each loadImage call and each completion handler as a
     * task, so cache lookups and cache writes happen on pool threads, not on the caller's or the
     * main thread.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ImageCache imageCache;
    /**
     * Delay in milliseconds that batchResponse waits before delivering a finished result.
     */
    private int batchResponseDelayMs = 50;

    // Requests still running, keyed by cache key
    private final Map<String, PendingRequest> inFlightRequests = Collections.synchronizedMap(new HashMap<String, PendingRequest>());
    // Finished requests waiting for their delayed delivery, keyed by cache key
    private final Map<String, PendingRequest> batchedResponses = Collections.synchronizedMap(new HashMap<String, PendingRequest>());
    /**
     * Bound to the main looper, so every listener callback posted through it runs on the UI thread
     * in posting order.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Optional per-call decoder that replaces BitmapRequest's scaled decoding for that request;
     * returning null means the bytes could not be decoded.
     */
    public interface ImageDecoder {
        Bitmap decode(byte[] bytes);
    }

    /**
     * For each load the listener gets onStart, then either onImageReady or the inherited
     * onErrorResponse, then onFinish, all on the main thread. shouldKeepBytes runs on a pool
     * thread and only decides whether raw bytes are stored in the cache with the bitmap.
     */
    public interface ImageListener extends Response.Listener<Bitmap> {

        public void onStart();

        public void onImageReady(ImageContainer imageContainer, boolean fromCache);

        public boolean shouldKeepBytes(byte[] bytes);

        public void onFinish();
    }


    public ImageLoader2(RequestQueue queue,
                        ImageCache imageCache) {
        requestQueue = queue;
        // A null cache argument falls back to a DefaultImageCache, so imageCache is never null
        // afterwards.
        this.imageCache = imageCache == null ? new DefaultImageCache() : imageCache;
    }

    /**
     * getKey may return null or empty to let the loader build its own key. put receives an empty
     * byte array when bytes are not kept.
     */
    public interface ImageCache {
        Bitmap getBitmap(String cacheKey);
        byte[] getBytes(String cacheKey);

        void put(String cacheKey, Bitmap bitmap, byte[] bytes);

        String getKey(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType);
    }

    public void loadImage(String requestUrl, ImageListener imageListener) {
        if (PatchProxy.isSupport(new Object[]{requestUrl, imageListener}, this, changeQuickRedirect, false, 19352, new Class[]{String.class, ImageListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestUrl, imageListener}, this, changeQuickRedirect, false, 19352, new Class[]{String.class, ImageListener.class}, Void.TYPE);
        } else {
            // Passes 0 for both bounds; what 0 means is left to the decoder and the cache key.
            loadImage(requestUrl, imageListener, 0, 0);
        }
    }

    public void loadImage(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight) {
        if (PatchProxy.isSupport(new Object[]{requestUrl, imageListener, new Integer(maxWidth), new Integer(maxHeight)}, this, changeQuickRedirect, false, 19353, new Class[]{String.class, ImageListener.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestUrl, imageListener, new Integer(maxWidth), new Integer(maxHeight)}, this, changeQuickRedirect, false, 19353, new Class[]{String.class, ImageListener.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Defaults to no custom decoder and CENTER_INSIDE scaling.
        loadImage(requestUrl, imageListener, (ImageDecoder) null, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE);
    }

    public void loadImage(final String requestUrl, final ImageListener imageListener, final ImageDecoder imageDecoder, final int maxWidth, final int maxHeight, final ImageView.ScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{requestUrl, imageListener, imageDecoder, new Integer(maxWidth), new Integer(maxHeight), scaleType}, this, changeQuickRedirect, false, 19354, new Class[]{String.class, ImageListener.class, ImageDecoder.class, Integer.TYPE, Integer.TYPE, ImageView.ScaleType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestUrl, imageListener, imageDecoder, new Integer(maxWidth), new Integer(maxHeight), scaleType}, this, changeQuickRedirect, false, 19354, new Class[]{String.class, ImageListener.class, ImageDecoder.class, Integer.TYPE, Integer.TYPE, ImageView.ScaleType.class}, Void.TYPE);
            return;
        }
        // Returns at once; the cache lookup and request setup run on the pool, so the caller's
        // thread does neither.
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect = null;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19361, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19361, new Class[0], Void.TYPE);
                    return;
                }
                ImageLoader2.this.loadImageInternal(requestUrl, imageListener, imageDecoder, maxWidth, maxHeight, scaleType);
            }
        });
    }

    private void loadImageInternal(String requestUrl, ImageListener imageListener, ImageDecoder imageDecoder, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        PendingRequest pendingRequest;
        PendingRequest pendingRequest2;
        // Final copies so the anonymous runnables below can capture them.
        final String url = requestUrl;
        final int width = maxWidth;
        final ImageListener listener = imageListener;
        final ImageDecoder decoder = imageDecoder;
        final int height = maxHeight;
        final ImageView.ScaleType type = scaleType;
        if (PatchProxy.isSupport(new Object[]{requestUrl, listener, decoder, new Integer(width), new Integer(height), type}, this, changeQuickRedirect, false, 19355, new Class[]{String.class, ImageListener.class, ImageDecoder.class, Integer.TYPE, Integer.TYPE, ImageView.ScaleType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestUrl, imageListener, imageDecoder, new Integer(maxWidth), new Integer(maxHeight), scaleType}, this, changeQuickRedirect, false, 19355, new Class[]{String.class, ImageListener.class, ImageDecoder.class, Integer.TYPE, Integer.TYPE, ImageView.ScaleType.class}, Void.TYPE);
            return;
        }
        // onStart is posted before any result. The main handler runs posts in order, so onStart
        // reaches the listener before the cache-hit callbacks posted below.
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect = null;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19362, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19362, new Class[0], Void.TYPE);
                    return;
                }
                listener.onStart();
            }
        });
        String cacheKey = getCacheKey(url, width, height, type);
        Bitmap bitmap = imageCache.getBitmap(cacheKey);
        byte[] bytes = imageCache.getBytes(cacheKey);
        // A bitmap or non-empty cached bytes count as a hit. The container gets whatever the cache
        // holds, so its bitmap may be null while bytes are present.
        if (bitmap != null || bytes.length > 0) {
            // Has no cache key and no listener, because it goes straight to the listener and never
            // joins a PendingRequest.
            final ImageContainer imageContainer = new ImageContainer(imageCache.getBytes(cacheKey), bitmap, requestUrl, (String) null, (ImageListener) null);
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect = null;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19363, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19363, new Class[0], Void.TYPE);
                        return;
                    }
                    // fromCache is true only on this path; results delivered after a network
                    // request report false.
                    listener.onImageReady(imageContainer, true);
                    listener.onFinish();
                }
            });
            return;
        }
        // Starts with empty bytes and no bitmap; both are filled in when the batch for this key is
        // delivered.
        ImageContainer imageContainer2 = new ImageContainer(new byte[0], (Bitmap) null, url, cacheKey, listener);
        // Join a running or just finished request for the same key
        synchronized (this) {
        // A key sits in batchedResponses only between its request finishing and delivery. Joining
        // there still gets the result, because delivery reads the container list after the delay.
        PendingRequest pendingRequest3 = this.inFlightRequests.get(cacheKey);
        if (pendingRequest3 == null) {
            pendingRequest2 = this.batchedResponses.get(cacheKey);
            pendingRequest = null;
        } else {
            pendingRequest2 = null;
            pendingRequest = pendingRequest3;
        }
        if (pendingRequest2 != null) {
            pendingRequest2.addContainer(imageContainer2);
            return;
        } else if (pendingRequest != null) {
            pendingRequest.addContainer(imageContainer2);
            return;
        } else {
            // No one is loading this key, so a request is built, queued and recorded under the
            // key. All of this happens inside the lock, so a second caller for the same key finds
            // the entry and joins instead of queuing a duplicate.
            Request<Bitmap> request = makeImageRequest(url, width, height, type, cacheKey, decoder, listener);
            this.requestQueue.add(request);
            this.inFlightRequests.put(cacheKey, new PendingRequest(request, imageContainer2));
        }
        }
    }

    /**
     * Builds a BitmapRequest whose callbacks pass the response back to the pool, so the cache
     * write and bookkeeping in onGetImageSuccess and onGetImageError run off the thread that
     * delivers responses. The listener given here belongs to the first caller for the key, and
     * only its shouldKeepBytes decides what is cached.
     */
    public Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, final String cacheKey, ImageDecoder imageDecoder, final ImageListener imageListener) {
        if (PatchProxy.isSupport(new Object[]{requestUrl, new Integer(maxWidth), new Integer(maxHeight), scaleType, cacheKey, imageDecoder, imageListener}, this, changeQuickRedirect, false, 19356, new Class[]{String.class, Integer.TYPE, Integer.TYPE, ImageView.ScaleType.class, String.class, ImageDecoder.class, ImageListener.class}, Request.class)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{requestUrl, new Integer(maxWidth), new Integer(maxHeight), scaleType, cacheKey, imageDecoder, imageListener}, this, changeQuickRedirect, false, 19356, new Class[]{String.class, Integer.TYPE, Integer.TYPE, ImageView.ScaleType.class, String.class, ImageDecoder.class, ImageListener.class}, Request.class);
        }
        final ImageDecoder decoder = imageDecoder;
        BitmapRequest request = new BitmapRequest(requestUrl, new Response.Listener<Bitmap>() {
            public static ChangeQuickRedirect changeQuickRedirect = null;

            public void onResponse(final Response<Bitmap> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 19364, new Class[]{Response.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 19364, new Class[]{Response.class}, Void.TYPE);
                    return;
                }
                executor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect = null;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19366, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19366, new Class[0], Void.TYPE);
                            return;
                        }
                        ImageLoader2.this.onGetImageSuccess(cacheKey, response, imageListener);
                    }
                });
            }

            public void onErrorResponse(final Response<Bitmap> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 19365, new Class[]{Response.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 19365, new Class[]{Response.class}, Void.TYPE);
                    return;
                }
                executor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect = null;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19367, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19367, new Class[0], Void.TYPE);
                            return;
                        }
                        ImageLoader2.this.onGetImageError(cacheKey, response);
                    }
                });
            }
        }, maxWidth, maxHeight, scaleType, Bitmap.Config.ARGB_4444) {
            public static ChangeQuickRedirect changeQuickRedirect = null;

            @Override // com.bytedance.sdk.component.adnet.image.BitmapRequest
            public Bitmap decodeBitmap(byte[] bytes) {
                if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, false, 19368, new Class[]{byte[].class}, Bitmap.class)) {
                    return (Bitmap) PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, false, 19368, new Class[]{byte[].class}, Bitmap.class);
                } else if (decoder != null) {
                    return decoder.decode(bytes);
                } else {
                    return super.decodeBitmap(bytes);
                }
            }
        };
        return request;
    }

    public void onGetImageSuccess(String cacheKey, Response<Bitmap> response, ImageListener imageListener) {
        if (PatchProxy.isSupport(new Object[]{cacheKey, response, imageListener}, this, changeQuickRedirect, false, 19357, new Class[]{String.class, Response.class, ImageListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cacheKey, response, imageListener}, this, changeQuickRedirect, false, 19357, new Class[]{String.class, Response.class, ImageListener.class}, Void.TYPE);
            return;
        }
        // Raw bytes are stored only when the response has a cache entry and the listener opts in.
        // Otherwise an empty array is stored next to the bitmap, which the cache-hit test counts
        // as no bytes.
        byte[] bytes = (response.cacheEntry == null || !imageListener.shouldKeepBytes(response.cacheEntry.data)) ? new byte[0] : response.cacheEntry.data;
        // The cache is written before the pending entry is removed, so a load that reads the cache
        // after this point gets a hit.
        this.imageCache.put(cacheKey, response.result, bytes);
        // If the key has no pending entry, the result is only cached and no listener is called
        // from here.
        PendingRequest pendingRequest = this.inFlightRequests.remove(cacheKey);
        if (pendingRequest != null) {
            // Kept on the pending request so every waiting container receives the same Bitmap
            // instance at delivery.
            pendingRequest.bitmap = response.result;
            pendingRequest.setResponse(response);
            batchResponse(cacheKey, pendingRequest);
        }
    }

    public void onGetImageError(String cacheKey, Response<Bitmap> response) {
        if (PatchProxy.isSupport(new Object[]{cacheKey, response}, this, changeQuickRedirect, false, 19358, new Class[]{String.class, Response.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cacheKey, response}, this, changeQuickRedirect, false, 19358, new Class[]{String.class, Response.class}, Void.TYPE);
            return;
        }
        // Nothing is cached for an error, so the next load for this key after delivery starts a
        // fresh request.
        PendingRequest pendingRequest = this.inFlightRequests.remove(cacheKey);
        if (pendingRequest != null) {
            // A non-null error makes delivery choose onErrorResponse for every container of this
            // key.
            pendingRequest.setError(response.error);
            pendingRequest.setResponse(response);
            batchResponse(cacheKey, pendingRequest);
        }
    }

    private void batchResponse(final String cacheKey, final PendingRequest pendingRequest) {
        if (PatchProxy.isSupport(new Object[]{cacheKey, pendingRequest}, this, changeQuickRedirect, false, 19359, new Class[]{String.class, PendingRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cacheKey, pendingRequest}, this, changeQuickRedirect, false, 19359, new Class[]{String.class, PendingRequest.class}, Void.TYPE);
            return;
        }
        // Stored before the delayed post, so loads made during the delay find it here and join.
        this.batchedResponses.put(cacheKey, pendingRequest);
        // Delivered after a short delay, so requests joining in the meantime get the same result
        mainHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect = null;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19369, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19369, new Class[0], Void.TYPE);
                    return;
                }
                PendingRequest pendingRequest;
                // The entry is taken and removed under the same lock that loadImageInternal joins
                // under. A load therefore either joins before this point and is delivered, or
                // comes after, finds no entry and goes on by itself.
                synchronized (ImageLoader2.this) {
                    pendingRequest = (PendingRequest) ImageLoader2.this.batchedResponses.get(cacheKey);
                    ImageLoader2.this.batchedResponses.remove(cacheKey);
                }
                if (pendingRequest != null) {
                    Iterator iterator = pendingRequest.containers.iterator();
                    while (iterator.hasNext()) {
                        ImageContainer imageContainer = (ImageContainer) iterator.next();
                        // Every container that joins a PendingRequest is built with the caller's
                        // listener; the null check skips any without one.
                        if (imageContainer.listener != null) {
                            if (pendingRequest.getError() == null) {
                                // Bytes come from the response's cache entry, when there is one,
                                // whatever shouldKeepBytes returned; that answer only decides what
                                // is stored in the cache.
                                imageContainer.bytes = pendingRequest.response.cacheEntry != null ? pendingRequest.response.cacheEntry.data : new byte[0];
                                imageContainer.bitmap = pendingRequest.bitmap;
                                imageContainer.listener.onImageReady(imageContainer, false);
                            } else {
                                // Each waiting caller receives the same Response object, which
                                // carries the error.
                                imageContainer.listener.onErrorResponse(pendingRequest.getResponse());
                            }
                            // onFinish follows either outcome, so a listener can rely on it to end
                            // its loading state.
                            imageContainer.listener.onFinish();
                        }
                    }
                }
            }
        }, (long) this.batchResponseDelayMs);
    }

    /**
     * Holds one caller's result and is what onImageReady receives. bytes and bitmap are filled in
     * at delivery, and getBitmap may return null on a cache hit that holds only bytes.
     */
    public class ImageContainer {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Bitmap bitmap;
        private final String cacheKey;
        private byte[] bytes;
        private final ImageListener listener;
        private final String requestUrl;

        public ImageContainer(byte[] bytes, Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
            this.bytes = bytes;
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }
    }

    /**
     * One network request for a cache key, plus the containers of every caller waiting on it. The
     * list is synchronized because callers join from pool threads.
     */
    private static class PendingRequest {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final List<ImageContainer> containers = Collections.synchronizedList(new ArrayList());
        private VAdError error;
        private final Request<?> request;
        private Bitmap bitmap;
        private Response<Bitmap> response;

        public PendingRequest(Request<?> request, ImageContainer imageContainer) {
            this.request = request;
            this.containers.add(imageContainer);
        }

        public void setError(VAdError vAdError) {
            this.error = vAdError;
        }

        public VAdError getError() {
            return this.error;
        }

        public Response<Bitmap> getResponse() {
            return this.response;
        }

        public void setResponse(Response<Bitmap> response) {
            this.response = response;
        }

        public void addContainer(ImageContainer imageContainer) {
            if (PatchProxy.isSupport(new Object[]{imageContainer}, this, changeQuickRedirect, false, 19370, new Class[]{ImageContainer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{imageContainer}, this, changeQuickRedirect, false, 19370, new Class[]{ImageContainer.class}, Void.TYPE);
                return;
            }
            this.containers.add(imageContainer);
        }
    }

    private String getCacheKey(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(maxWidth), new Integer(maxHeight), scaleType}, this, changeQuickRedirect, false, 19360, new Class[]{String.class, Integer.TYPE, Integer.TYPE, ImageView.ScaleType.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Integer(maxWidth), new Integer(maxHeight), scaleType}, this, changeQuickRedirect, false, 19360, new Class[]{String.class, Integer.TYPE, Integer.TYPE, ImageView.ScaleType.class}, String.class);
        }
        // A non-empty key from the cache takes precedence; null or empty falls through to the
        // built key.
        String key = this.imageCache.getKey(url, maxWidth, maxHeight, scaleType);
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        // url.length() + 12 is only an initial capacity; the builder grows if the key is longer.
        StringBuilder sb = new StringBuilder(url.length() + 12);
        // For url "img", 100x50 and CENTER_INSIDE (ordinal 7) the key is "#W100#H50#S7img". The
        // scale type enters by ordinal, so a different enum order would change the keys.
        sb.append("#W").append(maxWidth).append("#H").append(maxHeight).append("#S").append(scaleType.ordinal()).append(url);
        return sb.toString();
    }
}

/*
 * Downloads an image and turns the response bytes into a Bitmap on the network side, then hands
 * the result to a listener that cancel can detach. Decoding goes through a ScaledBitmapDecoder
 * built from the size, scale type and config given at construction, unless a subclass overrides
 * decodeBitmap. parseNetworkResponse runs every decode under one lock shared by all instances, and
 * turns an out-of-memory error during decode into an error response instead of letting it
 * propagate. Requests are queued at low priority, are not cached by the queue, and use the retry
 * policy set in the constructor.
 */
package com.bytedance.sdk.component.adnet.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.sdk.component.adnet.core.DefaultRetryPolicy;
import com.bytedance.sdk.component.adnet.core.NetLog;
import com.bytedance.sdk.component.adnet.core.NetworkResponse;
import com.bytedance.sdk.component.adnet.core.Request;
import com.bytedance.sdk.component.adnet.core.Response;
import com.bytedance.sdk.component.adnet.err.ParseError;
import com.bytedance.sdk.component.adnet.util.HeaderParser;
import com.bytedance.sdk.component.adnet.util.ScaledBitmapDecoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapRequest extends Request<Bitmap> {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Shared by all bitmap requests so that only one image is decoded at a time
    private static final Object decodeLock = new Object();
    private final ImageLoader2.ImageDecoder decoder;
    /**
     * Guards only the listener field, so cancel and deliverResponse see a consistent value.
     */
    private final Object listenerLock;
    private Response.Listener<Bitmap> listener;

    public BitmapRequest(String url,
                         Response.Listener<Bitmap> listener,
                         int maxWidth,
                         int maxHeight,
                         ImageView.ScaleType scaleType,
                         Bitmap.Config decodeConfig) {
        super(0, url, listener);
        this.listenerLock = new Object();
        setRetryPolicy(new DefaultRetryPolicy(1000, 2, 2.0f));
        this.listener = listener;
        // Built once per request; decodeBitmap uses it unless overridden.
        this.decoder = new ScaledBitmapDecoder(maxWidth, maxHeight, scaleType, decodeConfig);
        // The queue's response caching is off for images; ImageLoader2 keeps its own cache keyed
        // by size and scale type.
        setShouldCache(false);
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    public Response<Bitmap> parseNetworkResponse(NetworkResponse networkResponse) {
        if (PatchProxy.isSupport(new Object[]{networkResponse}, this, changeQuickRedirect, false, 19371, new Class[]{NetworkResponse.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{networkResponse}, this, changeQuickRedirect, false, 19371, new Class[]{NetworkResponse.class}, Response.class);
        }
        // Holding the shared lock for the whole decode limits decoding to one image at a time. The
        // OutOfMemoryError is caught inside the lock, so the lock is released and the caller gets
        // an error Response instead of a crash.
        synchronized (decodeLock) {
            try {
                return doParse(networkResponse);
            } catch (OutOfMemoryError oom) {
                // Logs the size of the response body and the URL of the image whose decode ran out
                // of memory.
                NetLog.error("Caught OOM for %d byte image, url=%s", Integer.valueOf(networkResponse.data.length), getUrl());
                return Response.error(new ParseError(oom, 612));
            }
        }
    }

    private Response<Bitmap> doParse(NetworkResponse networkResponse) {
        if (PatchProxy.isSupport(new Object[]{networkResponse}, this, changeQuickRedirect, false, 19372, new Class[]{NetworkResponse.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{networkResponse}, this, changeQuickRedirect, false, 19372, new Class[]{NetworkResponse.class}, Response.class);
        }
        Bitmap bitmap = decodeBitmap(networkResponse.data);
        // A decoder returns null for bytes it cannot turn into an image, and that becomes a
        // ParseError carrying the raw response.
        if (bitmap == null) {
            return Response.error(new ParseError(networkResponse));
        }
        // The cache headers parsed from the response travel with the success result even though
        // queue caching is off.
        return Response.success(bitmap, HeaderParser.parseCacheHeaders(networkResponse));
    }

    /**
     * Overridable hook that parseNetworkResponse reaches through doParse; ImageLoader2 overrides
     * it to use a caller-supplied decoder and falls back to this default.
     */
    public Bitmap decodeBitmap(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, false, 19373, new Class[]{byte[].class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, false, 19373, new Class[]{byte[].class}, Bitmap.class);
        }
        return this.decoder.decode(bytes);
    }

    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19374, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19374, new Class[0], Void.TYPE);
            return;
        }
        super.cancel();
        // As in BaseBodyRequest, clearing the listener after super.cancel() makes a late response
        // get dropped in deliverResponse.
        synchronized (this.listenerLock) {
            this.listener = null;
        }
    }

    @Override
    public void deliverResponse(Response<Bitmap> response) {
        Response.Listener<Bitmap> listener;
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 19375, new Class[]{Response.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 19375, new Class[]{Response.class}, Void.TYPE);
            return;
        }
        // The listener is copied under the lock and invoked outside it, so the callback never runs
        // while the lock is held.
        synchronized (this.listenerLock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}

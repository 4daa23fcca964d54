/*
 * Sends a string body encoded as UTF-8 and labelled as JSON, and leaves parsing of the reply to
 * subclasses. The listener is kept apart from the superclass and guarded by a private lock. cancel
 * clears it under that lock, and deliverResponse reads it under the same lock, so nothing is
 * delivered once cancel has finished.
 */
package com.bytedance.sdk.component.adnet.image;

import com.bytedance.sdk.component.adnet.core.NetLog;
import com.bytedance.sdk.component.adnet.core.NetworkResponse;
import com.bytedance.sdk.component.adnet.core.Request;
import com.bytedance.sdk.component.adnet.core.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;

public abstract class BaseBodyRequest<T> extends Request<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Evaluates to "application/json; charset=utf-8" and is returned for every request, whatever
     * the body holds.
     */
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
    private final Object lock = new Object();
    /**
     * Not final, because cancel sets it to null to stop later deliveries.
     */
    private Response.Listener<T> listener;
    /**
     * Kept as a string and encoded again on each getBody call.
     */
    private final String requestBody;

    public abstract Response<T> parseNetworkResponse(NetworkResponse networkResponse);

    public BaseBodyRequest(int method, String url, String requestBody, Response.Listener<T> listener) {
        super(method, url, listener);
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override // com.bytedance.sdk.component.adnet.core.Request
    public void cancel() {
        // When a patch is registered in changeQuickRedirect, the call is forwarded through
        // PatchProxy and the body below does not run. The same guard opens other methods in these
        // files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19377, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19377, new Class[0], Void.TYPE);
            return;
        }
        super.cancel();
        synchronized (this.lock) {
            // Clearing the listener after super.cancel() makes a response that arrives later get
            // dropped in deliverResponse instead of reported.
            this.listener = null;
        }
    }

    @Override // com.bytedance.sdk.component.adnet.core.Request
    public void deliverResponse(Response<T> response) {
        Response.Listener<T> listener;
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 19378, new Class[]{Response.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 19378, new Class[]{Response.class}, Void.TYPE);
            return;
        }
        // The listener is copied under the lock and called outside it, so a slow callback does not
        // hold up cancel. A cancel racing with delivery either clears the field before the copy or
        // lets this one response through.
        synchronized (this.lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Deprecated
    public byte[] getPostBody() {
        // Returns the same bytes as getBody.
        return getBody();
    }

    @Override // com.bytedance.sdk.component.adnet.core.Request
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override // com.bytedance.sdk.component.adnet.core.Request
    public byte[] getBody() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19379, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19379, new Class[0], byte[].class);
        }
        try {
            // A null body yields null, not an empty array. Otherwise the string is encoded as
            // UTF-8, so "{}" becomes two bytes.
            byte[] bytes = this.requestBody == null ? null : this.requestBody.getBytes("utf-8");
            return bytes;
        } catch (UnsupportedEncodingException unused) {
            // UTF-8 is a charset every JVM must support, so this branch is not expected to run. If
            // it did, the failure is logged and null is returned, the same as for a missing body.
            NetLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", this.requestBody, "utf-8");
            return null;
        }
    }
}

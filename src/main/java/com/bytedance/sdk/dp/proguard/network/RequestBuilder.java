/*
 * Abstract fluent base that collects a request's URL, headers, parameters, timing and retry
 * settings, and a tag. The self-type T lets every setter return the concrete subclass, so calls
 * chain without casts. The header and parameter maps are created lazily and keep insertion order.
 * postCallback reports a failure to a RequestCallback on the handler obtained from
 * HttpClientHolder.
 */
package com.bytedance.sdk.dp.proguard.network;

import com.bytedance.sdk.dp.proguard.callback.RequestCallback;
import com.bytedance.sdk.dp.proguard.client.HttpClientHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class RequestBuilder<T extends RequestBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Object tag;
    protected String url;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected long timeout;
    protected long cacheTimeout;
    protected long expireTime;

    protected int retryCount;
    protected int priority;

    /**
     * The three time settings start at -1, while retry count and priority start at 0.
     */
    public RequestBuilder() {
        retryCount = 0;
        priority = 0;
        cacheTimeout = -1;
        expireTime = -1;
        timeout = -1;
    }

    public T setUrl(String url) {
        this.url = url;
        // This unchecked cast holds only when a subclass passes itself as T, for example class Get
        // extends RequestBuilder<Get>.
        return (T) this;
    }

    public T addHeader(String name, String value) {
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, false, 23896, new Class[]{String.class, String.class}, RequestBuilder.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, false, 23896, new Class[]{String.class, String.class}, RequestBuilder.class);
        }
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        // Adding a name twice replaces the earlier value but keeps its original position in the
        // LinkedHashMap.
        headers.put(name, value);
        return (T) this;
    }

    public T setParams(Map<String, String> argParams) {
        // Stores the caller's map reference itself, so later addParam calls write into that same
        // map. Passing null makes the next addParam start a fresh map.
        params = argParams;
        return (T) this;
    }

    public T addParam(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 23897, new Class[]{String.class, String.class}, RequestBuilder.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 23897, new Class[]{String.class, String.class}, RequestBuilder.class);
        }
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, value);
        return (T) this;
    }

    public void postCallback(final RequestCallback callback, final int code, final String message, final Throwable error) {
        if (PatchProxy.isSupport(new Object[]{callback, new Integer(code), message, error}, this, changeQuickRedirect, false, 23898, new Class[]{RequestCallback.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, new Integer(code), message, error}, this, changeQuickRedirect, false, 23898, new Class[]{RequestCallback.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
            return;
        }
        // With no callback, nothing is posted at all.
        if (callback == null) {
            return;
        }
        // The callback runs on the handler's thread, not the caller's. Within that one task,
        // onStart always fires before onFailure, so a listener sees the pair in order.
        HttpClientHolder.getInstance().getHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // The anonymous Runnable has its own changeQuickRedirect field, so a patch for
                // run() is looked up separately from the enclosing method's patch.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23899, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23899, new Class[0], Void.TYPE);
                } else if (callback != null) {
                    callback.onStart(RequestBuilder.this);
                    callback.onFailure(RequestBuilder.this, code, message, error);
                }
            }
        });
    }

}

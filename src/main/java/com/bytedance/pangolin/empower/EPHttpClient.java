/*
 * Shared helper that sends asynchronous GET requests with OkHttp and relays the outcome to an
 * HttpCallback. enqueueGet builds a fresh client through createClient on each call and queues the
 * request. OkHttp then calls onFailure or onResponse on its own worker thread, which is why
 * AbstractAdLoader moves the result back to the main thread.
 */
package com.bytedance.pangolin.empower;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EPHttpClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only instance, since the constructor is private.
     */
    public static final EPHttpClient INSTANCE = new EPHttpClient();

    private EPHttpClient() {
    }

    public OkHttpClient createClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18166, new Class[0],
                OkHttpClient.class)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18166,
                    new Class[0], OkHttpClient.class);
        }
        // Only the connect timeout is set, to 3 seconds; read and write timeouts keep OkHttp's
        // defaults. Because a new client is built per request, requests share no connection pool.
        return new OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS).build();
    }

    public void enqueueGet(final String url, final HttpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, callback}, this, changeQuickRedirect, false, 18167,
                new Class[]{String.class, HttpCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url, callback}, this, changeQuickRedirect, false, 18167,
                    new Class[]{String.class, HttpCallback.class}, void.class);
            return;
        }
        // Returns at once. A malformed URL makes Request.Builder.url throw
        // IllegalArgumentException synchronously to the caller, before anything is queued.
        createClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Call call, IOException exception) {
                if (PatchProxy.isSupport(new Object[]{call, exception}, this, changeQuickRedirect, false, 18168,
                        new Class[]{Call.class, IOException.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{call, exception}, this, changeQuickRedirect, false, 18168,
                            new Class[]{Call.class, IOException.class}, void.class);
                    return;
                }
                // Only transport failures, timeouts included, arrive here.
                callback.onFailure(exception);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 18169,
                        new Class[]{Call.class, Response.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 18169,
                            new Class[]{Call.class, Response.class}, void.class);
                    return;
                }
                // Any HTTP status, error codes included, arrives here; the response is passed on
                // with its body unread for the receiver to consume.
                callback.onResponse(response);
            }
        });
    }
}

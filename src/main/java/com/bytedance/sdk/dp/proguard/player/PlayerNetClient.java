/*
 * Runs the video engine's network requests over OkHttp and hands each parsed JSON reply, or an
 * Error, to the engine's CompletionListener. startTask builds the request and resets state, and
 * enqueue marks it in flight and starts an asynchronous call. The callbacks mark the request
 * finished before notifying. cancel marks it cancelled, so a late callback closes the body and
 * stays silent. Every state change takes the PlayerNetClient class lock, which all instances share
 * even though each keeps its own state.
 */
package com.bytedance.sdk.dp.proguard.player;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.bytedance.sdk.dp.proguard.client.HttpClientHolder;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.ttvideoengine.net.TTVNetClient;
import com.ss.ttvideoengine.utils.Error;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Bridges the video engine's TTVNetClient to OkHttpClient. All instances send through one shared
 * client, and the per-instance state field decides whether a finished call may still reach its
 * listener.
 */
public class PlayerNetClient extends TTVNetClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final MediaType JSON_MEDIA_TYPE;
    /**
     * Built by the first constructor call and reused by every instance afterwards.
     */
    private static OkHttpClient sharedClient = null;
    /**
     * The call most recently enqueued by this instance; cancel acts on it.
     */
    private Call currentCall;
    // 0 空闲，1 请求中，2 已结束，3 已取消
    private int state = 0;

    static {
        JSON_MEDIA_TYPE = MediaType.parse("application/json");
    }

    /**
     * newBuilder keeps the base client's connection pool and dispatcher and replaces only the
     * three timeouts, each set to 10 seconds.
     */
    public PlayerNetClient() {
        if (sharedClient == null) {
            synchronized (PlayerNetClient.class) {
                if (sharedClient == null) {
                    sharedClient = HttpClientHolder.getInstance().getClient().newBuilder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }

    /**
     * Headers are added one by one with addHeader, so repeated names accumulate rather than
     * replace. Method 1 means POST; any other value leaves the builder's default GET.
     */
    @Override
    public void startTask(String url, Map<String, String> headers, JSONObject body, int method, final CompletionListener completionListener) {
        if (PatchProxy.isSupport(new Object[]{url, headers, body, new Integer(method), completionListener}, this, changeQuickRedirect, false, 22672, new Class[]{String.class, Map.class, JSONObject.class, Integer.TYPE, CompletionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, headers, body, new Integer(method), completionListener}, this, changeQuickRedirect, false, 22672, new Class[]{String.class, Map.class, JSONObject.class, Integer.TYPE, CompletionListener.class}, Void.TYPE);
            return;
        }
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                requestBuilder.addHeader(key, headers.get(key));
            }
        }
        // POST 请求携带 JSON 请求体
        if (method == 1) {
            // String.valueOf turns a null body into the text "null".
            requestBuilder.post(RequestBody.create(JSON_MEDIA_TYPE, String.valueOf(body)));
        }
        synchronized (PlayerNetClient.class) {
            // Resetting to idle lets a client that finished or was cancelled earlier run a new
            // task.
            state = 0;
        }
        Request request = requestBuilder.build();
        enqueue(request, completionListener);
    }

    private void enqueue(Request request, final CompletionListener completionListener) {
        if (PatchProxy.isSupport(new Object[]{request, completionListener}, this, changeQuickRedirect, false, 22673, new Class[]{Request.class, CompletionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request, completionListener}, this, changeQuickRedirect, false, 22673, new Class[]{Request.class, CompletionListener.class}, Void.TYPE);
            return;
        }
        synchronized (PlayerNetClient.class) {
            // If a cancel or another in-flight request arrives between that reset and here, this
            // request is dropped and the listener is never called.
            if (state == 3 || state == 1) {
                return;
            }
            state = 1;
        }
        currentCall = sharedClient.newCall(request);
        currentCall.enqueue(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Call call, IOException e) {
                if (PatchProxy.isSupport(new Object[]{call, e}, this, changeQuickRedirect, false, 22675, new Class[]{Call.class, IOException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, e}, this, changeQuickRedirect, false, 22675, new Class[]{Call.class, IOException.class}, Void.TYPE);
                    return;
                }
                DPLog.debug("TTPlayerNetwork", "onFailure:", e);
                synchronized (PlayerNetClient.class) {
                    // A cancelled client reports nothing. Otherwise the listener gets a null
                    // result and an Error carrying -9994 and the exception text.
                    if (state == 3) {
                        return;
                    }
                    state = 2;
                }
                if (completionListener != null) {
                    completionListener.onCompletion(null, new Error("", -9994, e.toString()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 22676, new Class[]{Call.class, Response.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 22676, new Class[]{Call.class, Response.class}, Void.TYPE);
                    return;
                }
                synchronized (PlayerNetClient.class) {
                    // The body of a cancelled client is closed here, since nothing else will read
                    // it.
                    if (state == 3) {
                        if (response.body() != null) {
                            response.body().close();
                        }
                        return;
                    }
                    state = 2;
                }
                JSONObject resultJson = null;
                String errMsg = null;
                // Stays -1 only when parsing and the HTTP status both succeed; errMsg then stays
                // null as well.
                int errCode = -1;
                ResponseBody body = null;
                try {
                    body = response.body();
                    // A missing body (NullPointerException) or non-JSON text (JSONException) is
                    // caught alike and reported as -9994.
                    try {
                        String str = body.string();
                        resultJson = new JSONObject(str);
                    } catch (Exception e) {
                        DPLog.error("TTPlayerNetwork", "onResponse1: ", e);
                        errCode = -9994;
                        errMsg = e.toString();
                    }
                    // A non-2xx status overrides any parse error with the HTTP message and code.
                    // For example, a 404 whose body is valid JSON delivers that JSON together with
                    // an Error carrying 404.
                    if (!response.isSuccessful()) {
                        errMsg = response.message();
                        errCode = response.code();
                    }
                } catch (Throwable th) {
                    if (body != null) {
                        body.close();
                    }
                    throw th;
                }
                if (body != null) {
                    body.close();
                }
                // A null errMsg means the body parsed and the status was 2xx.
                if (errMsg == null) {
                    if (completionListener != null) {
                        completionListener.onCompletion(resultJson, null);
                    }
                } else if (completionListener != null) {
                    Error error = new Error("", -9994, errCode, errMsg);
                    completionListener.onCompletion(resultJson, error);
                }
            }
        });
    }

    /**
     * Sets state 3 before cancelling, so a callback racing with this call sees it and stays
     * silent. A call already cancelled is not cancelled again.
     */
    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22674, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22674, new Class[0], Void.TYPE);
            return;
        }
        synchronized (PlayerNetClient.class) {
            state = 3;
        }
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
        }
    }
}

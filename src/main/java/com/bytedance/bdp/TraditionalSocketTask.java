/*
 * Runs a WebSocket connection on OkHttp as the "tradition" kind of socket task. connect lazily
 * creates one client and one request per task, then opens the socket under a lock, and the
 * WebSocketEventAdapter listener receives the socket's events. The send methods and onClosing act
 * on the webSocket field, and each send runs the base-class check before writing. applyHeaders
 * must run before the fixed User-Agent and Referer headers are set, so those two always win.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.util.ActivityUtils;
import com.tt.miniapphost.AppBrandLogger;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class TraditionalSocketTask extends BaseSocketTask implements SocketTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first connect and reused on later calls, with the same timeouts.
     */
    OkHttpClient client;
    private Request request;
    WebSocket webSocket;
    private WebSocketListener listener;
    /**
     * Serializes socket creation. It is created in the constructor, and connect relies on it being
     * non-null.
     */
    private Lock lock;

    /**
     * Copies caller headers from params.header onto the request, reading each value with
     * optString. It then joins params.protocols into one Sec-WebSocket-Protocol header. A protocol
     * entry that is not a string makes getString throw, which aborts the remaining protocol
     * entries.
     */
    private void applyHeaders(Request.Builder builder) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, 2356, new Class[]{Request.Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, 2356, new Class[]{Request.Builder.class}, Void.TYPE);
            return;
        }
        Iterator keys = null;
        if (!(this.params == null || this.params.header == null)) {
            keys = this.params.header.keys();
        }
        if (keys != null) {
            JSONObject headers = this.params.header;
            while (keys.hasNext()) {
                String key = (String) keys.next();
                builder.header(key, headers.optString(key));
            }
        }
        // For example, protocols ["chat", "v2"] become "chat,v2". An empty array gives an empty
        // string, so no header is set.
        if ((this.params != null ? this.params.protocols : null) != null) {
            int length = this.params.protocols.length();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < length; i++) {
                sb.append(this.params.protocols.getString(i));
                if (i != length - 1) {
                    sb.append(",");
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                builder.header("Sec-WebSocket-Protocol", sb.toString());
            }
        }
    }

    @Override
    public void connect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2357, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2357, new Class[0], Void.TYPE);
            return;
        }
        if (this.client == null) {
            com.tt.miniapp.AppConfig config = AppbrandApplicationImpl.getInst().getAppConfig();
            // The 60000 ms default applies when no app config exists. Otherwise the configured
            // webSocketTimeout is used for the connect, read and write timeouts alike.
            long timeout = 60000;
            if (config != null) {
                timeout = config.getNetworkTimeout().webSocketTimeout;
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            this.client = builder.retryOnConnectionFailure(true).readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS).connectTimeout(timeout, TimeUnit.MILLISECONDS).build();
            this.listener = new WebSocketEventAdapter(this);
        }
        // The request is built only once, so reconnects do not pick up later changes to params.
        if (this.request == null) {
            Request.Builder requestBuilder = new Request.Builder();
            Logger2.addRequestHeaders(requestBuilder);
            requestBuilder.url(this.params.url);
            try {
                if (this.params != null) {
                    // Caller headers go first because Request.Builder.header replaces existing
                    // values. That lets the User-Agent and Referer set below override any the
                    // caller sent.
                    applyHeaders(requestBuilder);
                    boolean isNewHeaderEnabled = DeviceParams.isNewHeaderEnabled();
                    // With the new-header flag on, any User-Agent already present is removed
                    // before the app's own is set; Referer below follows the same pattern.
                    if (isNewHeaderEnabled) {
                        requestBuilder.removeHeader("User-Agent");
                    }
                    requestBuilder.header("User-Agent", ActivityUtils.getUserAgent());
                    if (isNewHeaderEnabled) {
                        requestBuilder.removeHeader("Referer");
                    }
                    requestBuilder.header("Referer", Logger2.getTmaServiceUrl());
                }
            } catch (Exception e) {
                AppBrandLogger.e("_Socket_Task.tradition", e);
            }
            this.request = requestBuilder.build();
        }
        // Drops pooled connections, so the new socket opens a fresh connection instead of reusing
        // an idle one.
        this.client.connectionPool().evictAll();
        try {
            // lockInterruptibly lets a waiting thread give up. If it is interrupted, no socket is
            // opened and the interruption is only logged.
            this.lock.lockInterruptibly();
            try {
                this.client.newWebSocket(this.request, this.listener);
            } finally {
                this.lock.unlock();
            }
        } catch (InterruptedException e2) {
            AppBrandLogger.e("_Socket_Task.tradition", e2);
        }
    }

    /**
     * Returns false without writing when the base check rejects the text. Otherwise it returns
     * whether OkHttp accepted the message into its send queue.
     */
    @Override
    public boolean sendText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 2360, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 2360, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (!super.sendText(text)) {
            return false;
        } else {
            return this.webSocket.send(text);
        }
    }

    /**
     * Same gatekeeping as sendText, applied to binary frames.
     */
    @Override
    public boolean sendBinary(ByteString byteString) {
        if (PatchProxy.isSupport(new Object[]{byteString}, this, changeQuickRedirect, false, 2361, new Class[]{ByteString.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{byteString}, this, changeQuickRedirect, false, 2361, new Class[]{ByteString.class}, Boolean.TYPE)).booleanValue();
        } else if (!super.sendBinary(byteString)) {
            return false;
        } else {
            return this.webSocket.send(byteString);
        }
    }

    @Override
    public synchronized boolean isConnected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2359, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2359, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.webSocket != null && getState() == 1;
    }

    @Override
    public String getType() {
        return "tradition";
    }

    /**
     * OkHttp's close returns false when the socket is already closing or closed. In that case the
     * close event is reported directly through notifyClosed. With no socket at all, nothing
     * happens.
     */
    @Override
    public void onClosing(int code, String reason) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), reason}, this, changeQuickRedirect, false, 2358, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), reason}, this, changeQuickRedirect, false, 2358, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else if (this.webSocket != null && !this.webSocket.close(code, reason)) {
            notifyClosed(code, reason);
        }
    }

    /**
     * The constructor sets the log tag and creates the lock that connect needs.
     */
    public TraditionalSocketTask(Context context, SocketConnectParams socketConnectParams) {
        super(context, socketConnectParams);
        this.tag = "_Socket_Task.tradition";
        this.lock = new ReentrantLock();
    }
}

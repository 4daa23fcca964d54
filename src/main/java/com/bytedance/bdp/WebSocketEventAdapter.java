/*
 * Bridges OkHttp WebSocket events to a TraditionalSocketTask. It stores the open socket on the
 * task and forwards text, binary, closing, closed and failure events to the task's notify methods.
 * A close may surface through onClosing, onClosed or both, so a closeNotified flag lets the task
 * receive notifyClosed once after each open. Closing also evicts the task client's pooled
 * connections when a client is set.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketEventAdapter extends WebSocketListener {
    /**
     * can be hot patch
     */
    
    public static ChangeQuickRedirect changeQuickRedirect;
    final TraditionalSocketTask owner;
    /**
     * Reset to false in onOpen and set after the first notifyClosed; checked and set under this
     * adapter's lock.
     */
    private volatile boolean closeNotified = false;

    WebSocketEventAdapter(TraditionalSocketTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onOpen(WebSocket ws, Response response) {
        if (PatchProxy.isSupport(new Object[]{ws, response}, this, changeQuickRedirect, false, 1687, new Class[]{WebSocket.class, Response.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ws, response}, this, changeQuickRedirect, false, 1687, new Class[]{WebSocket.class, Response.class}, Void.TYPE);
            return;
        }
        // Clearing the flag lets the close that follows this open be reported.
        closeNotified = false;
        // The task's monitor guards the store of the socket reference.
        synchronized (owner) {
            owner.webSocket = ws;
        }
        // Stays null when the response or its protocol is absent.
        String proto = null;
        if (response != null && response.protocol() != null) {
            proto = response.protocol().toString();
        }
        owner.notifyOpen(proto, "tcp");
    }

    @Override
    public void onMessage(WebSocket ws, String text) {
        if (PatchProxy.isSupport(new Object[]{ws, text}, this, changeQuickRedirect, false, 1689, new Class[]{WebSocket.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ws, text}, this, changeQuickRedirect, false, 1689, new Class[]{WebSocket.class, String.class}, Void.TYPE);
            return;
        }
        // A null text is delivered as an empty string, so the task never receives null here.
        owner.notifyMessage(text == null ? "" : text);
    }

    @Override
    public void onMessage(WebSocket ws, ByteString bytes) {
        if (PatchProxy.isSupport(new Object[]{ws, bytes}, this, changeQuickRedirect, false, 1688, new Class[]{WebSocket.class, ByteString.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ws, bytes}, this, changeQuickRedirect, false, 1688, new Class[]{WebSocket.class, ByteString.class}, Void.TYPE);
            return;
        }
        // A null payload becomes an empty array rather than null.
        owner.notifyBinary(bytes != null ? bytes.toByteArray() : new byte[0]);
    }

    @Override
    public void onClosing(WebSocket ws, int code, String reason) {
        if (PatchProxy.isSupport(new Object[]{ws, new Integer(code), reason}, this, changeQuickRedirect, false, 1690, new Class[]{WebSocket.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ws, new Integer(code), reason}, this, changeQuickRedirect, false, 1690, new Class[]{WebSocket.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        owner.notifyClosing(code, reason);
        // Calling onClosed here reports the close right away; when OkHttp later calls onClosed
        // itself, the flag stops a second notifyClosed.
        onClosed(ws, code, reason);
    }

    @Override
    public void onClosed(WebSocket ws, int code, String reason) {
        if (PatchProxy.isSupport(new Object[]{ws, new Integer(code), reason}, this, changeQuickRedirect, false, 1691, new Class[]{WebSocket.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ws, new Integer(code), reason}, this, changeQuickRedirect, false, 1691, new Class[]{WebSocket.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // report the close only once, whether it arrives via onClosing or onClosed
        synchronized (this) {
            if (!closeNotified) {
                owner.notifyClosed(code, reason);
                closeNotified = true;
            }
        }
        // Eviction runs on every call, even when the close was already reported, and drops the
        // idle pooled connections of the task's client.
        if (owner.client != null) {
            owner.client.connectionPool().evictAll();
        }
    }

    @Override
    public void onFailure(WebSocket ws, Throwable t, Response response) {
        if (PatchProxy.isSupport(new Object[]{ws, t, response}, this, changeQuickRedirect, false, 1692, new Class[]{WebSocket.class, Throwable.class, Response.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ws, t, response}, this, changeQuickRedirect, false, 1692, new Class[]{WebSocket.class, Throwable.class, Response.class}, Void.TYPE);
            return;
        }
        // Failure leaves closeNotified untouched and triggers no eviction, so a failed socket gets
        // only notifyFailure from this method.
        owner.notifyFailure(t);
    }
}

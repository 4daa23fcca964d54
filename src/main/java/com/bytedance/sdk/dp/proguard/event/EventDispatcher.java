/*
 * Moves events onto the main looper: dispatch wraps an Event in a handler message with code 111,
 * and onMessage, invoked through the WeakHandler2 bound to that looper, hands the event to the
 * current listener. dispatch never calls the listener itself; only onMessage does. Instances come
 * only from newInstance, because the constructor is private.
 */
package com.bytedance.sdk.dp.proguard.event;

import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.dp.proguard.util.WeakHandler2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Event Dispatcher
 */
public final class EventDispatcher implements WeakHandler2.MessageListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final WeakHandler2 handler;
    /**
     * Read when a message is handled, not when it is dispatched; events handled while it is null
     * are dropped.
     */
    private Listener listener;

    private EventDispatcher() {
        handler = new WeakHandler2(Looper.getMainLooper(), this);
    }

    /**
     * Create new instance
     *
     * @return EventDispatcher
     */
    public static EventDispatcher newInstance() {
        ChangeQuickRedirect changeQuickRedirect = EventDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22631, new Class[0], EventDispatcher.class)) {
            return (EventDispatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22631, new Class[0], EventDispatcher.class);
        }
        return new EventDispatcher();
    }

    /**
     * Set a listener for receiving events
     *
     * @param listener the listener that receives the dispatched events
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Dispatch an event on the main thread
     *
     * @param event the event to dispatch
     */
    public void dispatch(Event event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22632, new Class[]{Event.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22632, new Class[]{Event.class}, Void.TYPE);
        } else {
            // The event travels as the message object under code 111, the only code onMessage
            // accepts.
            handler.sendMessage(handler.obtainMessage(111, event));
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 22633, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 22633, new Class[]{Message.class}, Void.TYPE);
        } else if (listener != null) {
            if (msg.what == 111) {
                // Payloads that are not Event, including null, are ignored.
                if (msg.obj instanceof Event) {
                    listener.onEvent((Event) msg.obj);
                }
            }
        }
    }

    /**
     * Callback that receives each dispatched event from onMessage.
     */
    public interface Listener {

        void onEvent(Event event);
    }
}

/*
 * Delivers a named event to the listener registered under that name, then drains a queue of
 * pending tasks on the calling thread. Both collections are static, so every caller shares them.
 */
package com.bytedance.bdp;

import android.support.v4.util.ArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 事件通知类
 */
public class EventDispatcher {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 事件监听类
     */
    public interface EventListener {
        void onEvent(String event);
    }

    private static Map<String, EventListener> listeners = new ArrayMap<String, EventListener>();

    private static Queue<Runnable> pendingTasks = new LinkedList<>();

    public static void dispatchEvent(String eventName) {
        if (PatchProxy.isSupport(new Object[]{eventName}, null, changeQuickRedirect, true, 7731, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName}, null, changeQuickRedirect, true, 7731, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Each name maps to at most one listener, so at most one listener is called; a null
        // eventName throws NullPointerException once the map has any entry.
        for(String name : listeners.keySet()) {
            if (eventName.equals(name)) {
                listeners.get(name).onEvent(eventName);
            }
        }
        // Tasks run after the listener in FIFO order, each removed before it runs; a task queued
        // during this loop also runs before dispatchEvent returns.
        while (!pendingTasks.isEmpty()) {
            pendingTasks.remove().run();
        }
    }
}

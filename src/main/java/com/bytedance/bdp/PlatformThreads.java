/*
 * Hands out shared Android HandlerThreads: a lazily created default thread, a background-priority
 * thread with its Handler, and a cache of named threads. Every getter creates its thread on first
 * use while holding the class lock, so concurrent first callers receive the same instance. The two
 * shared threads are PersistentHandlerThreads, whose quit calls do nothing, so callers cannot stop
 * them that way. Named threads can be quit; they are then dropped from the cache and rebuilt on
 * the next request for that name.
 */
package com.bytedance.bdp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlatformThreads {
    private static volatile HandlerThread handlerThread = null;
    /**
     * Written together with backHandlerThread inside getBackHandlerThread, so a non-null
     * backHandler implies its thread is already running.
     */
    private static volatile Handler backHandler = null;
    private static volatile HandlerThread backHandlerThread = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Handler thread that ignores repeated start() calls.
     */
    public static class SafeStartHandlerThread extends HandlerThread {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Guards against the IllegalThreadStateException that Thread.start throws on a second
         * call.
         */
        private volatile boolean started = false;

        public SafeStartHandlerThread(String name) {
            super(name);
        }

        public SafeStartHandlerThread(String name, int priority) {
            super(name, priority);
        }

        @Override
        public synchronized void start() {
            // When a Robust patch is installed for this method, the patched body runs instead and
            // the code below is skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2369, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2369, new Class[0], Void.TYPE);
                return;
            }
            // Both the flag check and the flip happen under the synchronized method lock, so two
            // racing callers cannot both reach super.start.
            if (started) return;
            started = true;
            super.start();
        }
    }

    /**
     * Handler thread whose quit calls are ignored, so it keeps running.
     */
    public static class PersistentHandlerThread extends SafeStartHandlerThread {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PersistentHandlerThread(String name) {
            super(name);
        }

        public PersistentHandlerThread(String name, int priority) {
            super(name, priority);
        }

        @Override
        public boolean quit() {
            // Reports success without stopping the looper, so the thread and its queue keep
            // running.
            return true;
        }

        @Override
        public boolean quitSafely() {
            return true;
        }
    }

    public static HandlerThread getHandlerThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2365, new Class[0], HandlerThread.class)) {
            return (HandlerThread) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2365, new Class[0], HandlerThread.class);
        }
        // The class lock is shared by all getters; getBackHandler re-enters it through
        // getBackHandlerThread, which Java allows because the lock is reentrant.
        synchronized (PlatformThreads.class) {
            if (handlerThread == null) {
                handlerThread = new PersistentHandlerThread("platform-handler");
                handlerThread.start();
                new Handler(handlerThread.getLooper());
            }
            return handlerThread;
        }
    }

    public static HandlerThread getBackHandlerThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2367, new Class[0], HandlerThread.class)) {
            return (HandlerThread) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2367, new Class[0], HandlerThread.class);
        }
        synchronized (PlatformThreads.class) {
            // The thread must be started before getLooper, since getLooper waits for the looper
            // that the running thread prepares.
            if (backHandlerThread == null) {
                backHandlerThread = new PersistentHandlerThread("platform-back-handler", Process.THREAD_PRIORITY_BACKGROUND);
                backHandlerThread.start();
                backHandler = new Handler(backHandlerThread.getLooper());
            }
            return backHandlerThread;
        }
    }

    public static Handler getBackHandler() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2366, new Class[0], Handler.class)) {
            return (Handler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2366, new Class[0], Handler.class);
        }
        synchronized (PlatformThreads.class) {
            // The first call goes through getBackHandlerThread, which builds both the thread and
            // the handler together.
            if (backHandler == null) {
                getBackHandlerThread();
            }
            return backHandler;
        }
    }

    public static HandlerThread getThread(String name, int priority) {
        if (PatchProxy.isSupport(new Object[]{name, Integer.valueOf(priority)}, null, changeQuickRedirect, true, 2368, new Class[]{String.class, Integer.TYPE}, HandlerThread.class)) {
            return (HandlerThread) PatchProxy.accessDispatch(new Object[]{name, Integer.valueOf(priority)}, null, changeQuickRedirect, true, 2368, new Class[]{String.class, Integer.TYPE}, HandlerThread.class);
        }
        // Pruning runs on every call, so a thread that has been quit is never handed out again.
        synchronized (PlatformThreads.class) {
            // drop cached threads that have already finished
            Iterator<Map.Entry<String, HandlerThread>> iterator = threadCache.entrySet().iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().getValue().isAlive()) {
                    iterator.remove();
                }
            }
            // Lookup is by name only: after getThread("io", 10), a later getThread("io", 0)
            // returns the same thread still at priority 10.
            HandlerThread thread = threadCache.get(name);
            if (thread == null) {
                thread = new SafeStartHandlerThread(name, priority);
                thread.start();
                threadCache.put(name, thread);
            }
            return thread;
        }
    }

    /**
     * Guarded by the class lock rather than a concurrent map; only getThread touches it.
     */
    private static HashMap<String, HandlerThread> threadCache = new HashMap<>();
}

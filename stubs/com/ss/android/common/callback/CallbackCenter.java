/*
 * Stand-in for the maker's SDK CallbackCenter (not served by any registry), written from the
 * app's callers: callbacks registered under a TYPE, held weakly; notifyCallback calls each one
 * registered under the type, in order, with the given values (callers that need the type pass it
 * as the first value). A callback may call abortDispatch() to stop the callbacks after it.
 */
package com.ss.android.common.callback;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CallbackCenter {
    /** The kind of a notification; compared by identity. */
    public static class TYPE {
        private final String mName;

        public TYPE(String name) {
            mName = name;
        }

        /** Whether a notify with these params is dispatched: by default any params are. */
        public boolean checkParams(Object... params) {
            return true;
        }

        /** Whether params has count entries of the given types in order (nulls allowed). */
        protected static boolean checkParamsTypeMatch(Object[] params, int count, Class<?>... types) {
            if (params == null || params.length != count || types == null || types.length < count) {
                return false;
            }
            for (int i = 0; i < count; i++) {
                if (params[i] != null && !types[i].isInstance(params[i])) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    private static final Map<TYPE, List<WeakReference<SSCallback>>> sCallbacks = new HashMap<>();
    private static final ThreadLocal<boolean[]> sAborted = new ThreadLocal<boolean[]>() {
        @Override
        protected boolean[] initialValue() {
            return new boolean[1];
        }
    };

    private CallbackCenter() {
    }

    public static void addCallback(TYPE type, SSCallback callback) {
        if (type == null || callback == null) {
            return;
        }
        synchronized (sCallbacks) {
            List<WeakReference<SSCallback>> list = sCallbacks.get(type);
            if (list == null) {
                list = new ArrayList<>();
                sCallbacks.put(type, list);
            }
            for (WeakReference<SSCallback> ref : list) {
                if (ref.get() == callback) {
                    return;
                }
            }
            list.add(new WeakReference<>(callback));
        }
    }

    public static void removeCallback(TYPE type, SSCallback callback) {
        if (type == null || callback == null) {
            return;
        }
        synchronized (sCallbacks) {
            List<WeakReference<SSCallback>> list = sCallbacks.get(type);
            if (list == null) {
                return;
            }
            for (Iterator<WeakReference<SSCallback>> it = list.iterator(); it.hasNext(); ) {
                SSCallback cb = it.next().get();
                if (cb == null || cb == callback) {
                    it.remove();
                }
            }
        }
    }

    /** Calls the callbacks of the type; returns the last non-null result, or null. */
    public static Object notifyCallback(TYPE type, Object... params) {
        if (type == null) {
            return null;
        }
        List<SSCallback> targets = new ArrayList<>();
        synchronized (sCallbacks) {
            List<WeakReference<SSCallback>> list = sCallbacks.get(type);
            if (list == null) {
                return null;
            }
            for (Iterator<WeakReference<SSCallback>> it = list.iterator(); it.hasNext(); ) {
                SSCallback cb = it.next().get();
                if (cb == null) {
                    it.remove();
                } else {
                    targets.add(cb);
                }
            }
        }
        Object[] args = params == null ? new Object[0] : params;
        if (!type.checkParams(args)) {
            return null;
        }
        boolean[] aborted = sAborted.get();
        boolean outer = aborted[0];
        aborted[0] = false;
        Object result = null;
        try {
            for (SSCallback cb : targets) {
                Object r = cb.onCallback(args);
                if (r != null) {
                    result = r;
                }
                if (aborted[0]) {
                    break;
                }
            }
        } finally {
            aborted[0] = outer;
        }
        return result;
    }

    /** Stops the current notifyCallback on this thread after the callback that calls it. */
    public static void abortDispatch() {
        sAborted.get()[0] = true;
    }

}

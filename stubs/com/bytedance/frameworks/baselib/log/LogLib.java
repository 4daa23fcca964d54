/*
 * Stand-in for the maker's log SDK (not served by any registry), written from the app's callers:
 * what the log uploaders ask the app (whether the network is up).
 */
package com.bytedance.frameworks.baselib.log;

import android.content.Context;

public final class LogLib {
    public interface ILogDelegate {
        boolean isNetworkAvailable(Context context);
    }

    private static volatile ILogDelegate sDelegate;

    private LogLib() {
    }

    public static void init(ILogDelegate delegate) {
        sDelegate = delegate;
    }

    /** True without a delegate: the upload then just tries. */
    public static boolean isNetworkAvailable(Context context) {
        ILogDelegate delegate = sDelegate;
        return delegate == null || delegate.isNetworkAvailable(context);
    }
}

/*
 * Supplies a logger that writes straight to the Android system log, while the task-callback and
 * extra accessors return null. createLogger builds a new anonymous ILogger on each unpatched call.
 * Each of that logger's level methods first asks PatchProxy whether a hot-patch redirect applies,
 * and if so hands the arguments to it instead of logging. Loggers share no state, so they can be
 * created and used in any order.
 */
package com.bytedance.bdp;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

public class AndroidLoggerProvider extends AbstractAsyncTask implements HostLogDepend {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ExposedVidManager.Registrar getTaskCallback() {
        // Returns null, so this provider offers no task callback.
        return null;
    }

    @Override
    public Object getExtra() {
        return null;
    }

    @Override
    public AppBrandLogger.ILogger createLogger() {
        // When no patch applies, a fresh logger object is returned on every call. The isSupport
        // and accessDispatch calls here and in each method below receive identical arguments, so
        // the check and the dispatch describe the same method.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4735, new Class[0], AppBrandLogger.ILogger.class) ? (AppBrandLogger.ILogger) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4735, new Class[0], AppBrandLogger.ILogger.class) : new AppBrandLogger.ILogger() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void flush() {
            }

            @Override
            public void logD(String tag, String message) {
                if (PatchProxy.isSupport(new Object[]{tag, message}, this, changeQuickRedirect, false, 4736, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, message}, this, changeQuickRedirect, false, 4736, new Class[]{String.class, String.class}, Void.TYPE);
                } else {
                    // Maps straight onto the matching Log level with tag and message unchanged,
                    // e.g. logD("Map", "ready") emits a debug line tagged Map.
                    Log.d(tag, message);
                }
            }

            @Override
            public void logI(String tag, String message) {
                if (PatchProxy.isSupport(new Object[]{tag, message}, this, changeQuickRedirect, false, 4737, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, message}, this, changeQuickRedirect, false, 4737, new Class[]{String.class, String.class}, Void.TYPE);
                } else {
                    Log.i(tag, message);
                }
            }

            @Override
            public void logW(String tag, String message) {
                if (PatchProxy.isSupport(new Object[]{tag, message}, this, changeQuickRedirect, false, 4738, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, message}, this, changeQuickRedirect, false, 4738, new Class[]{String.class, String.class}, Void.TYPE);
                } else {
                    Log.w(tag, message);
                }
            }

            @Override
            public void logE(String tag, String message) {
                if (PatchProxy.isSupport(new Object[]{tag, message}, this, changeQuickRedirect, false, 4739, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, message}, this, changeQuickRedirect, false, 4739, new Class[]{String.class, String.class}, Void.TYPE);
                } else {
                    Log.e(tag, message);
                }
            }

            @Override
            public void logE(String tag, String message, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{tag, message, throwable}, this, changeQuickRedirect, false, 4740, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, message, throwable}, this, changeQuickRedirect, false, 4740, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
                } else {
                    Log.e(tag, message, throwable);
                }
            }
        };
    }
}

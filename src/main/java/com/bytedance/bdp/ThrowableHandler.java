package com.bytedance.bdp;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Receives throwables that were not caught by an executed request.
 */
public interface ThrowableHandler {
    /**
     * The default implementation of {@link ThrowableHandler}, which logs the throwable.
     */
    ThrowableHandler DEFAULT_HANDLER = new ThrowableHandler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Throwable e) {
            // When a patch is installed, its body replaces this one entirely.
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 5525,
                    new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 5525,
                        new Class[]{Throwable.class}, Void.TYPE);
                return;
            }
            // Null throwables are ignored. Output also needs the PlatformExecutor tag to be
            // loggable at ERROR, so it can be silenced per tag.
            if (e != null && Log.isLoggable("PlatformExecutor", Log.ERROR)) {
                Log.e("PlatformExecutor", "Request threw uncaught throwable", e);
            }
        }
    };

    /**
     * Callback for {@link ThrowableHandler} that receives the throwable.
     *
     * @param throwable The uncaught throwable.
     */
    void handle(Throwable throwable);
}

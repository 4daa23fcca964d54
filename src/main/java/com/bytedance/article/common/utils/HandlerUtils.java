/*
 * Posts runnables to a Handler only while the owning Activity or support Fragment is still usable,
 * and silently drops the post otherwise. Each plain safePost forwards to its safePostDelay with a
 * zero delay, where the checks and the actual post happen.
 */
package com.bytedance.article.common.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HandlerUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Safely post a runnable.
     * The runnable is only posted when all arguments are non-null and the activity
     * is neither finishing nor destroyed.
     *
     * @param activity the activity object
     * @param handler the handler
     * @param runnable the runnable
     */
    public static void safePost(Activity activity, Handler handler, Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{activity, handler, runnable}, null, changeQuickRedirect, true, 1564, new Class[]{Activity.class, Handler.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, handler, runnable}, null, changeQuickRedirect, true, 1564, new Class[]{Activity.class, Handler.class, Runnable.class}, Void.TYPE);
            return;
        }
        safePostDelay(activity, handler, runnable, 0);
    }

    /**
     * @see HandlerUtils#safePost(Activity, Handler, Runnable)
     * @param activity the activity object
     * @param handler the handler
     * @param runnable the runnable
     * @param delayMillis delay millis
     */
    public static void safePostDelay(Activity activity, Handler handler, Runnable runnable, int delayMillis) {
        if (PatchProxy.isSupport(new Object[]{activity, handler, runnable, new Integer(delayMillis)}, null, changeQuickRedirect, true, 1565, new Class[]{Activity.class, Handler.class, Runnable.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, handler, runnable, new Integer(delayMillis)}, null, changeQuickRedirect, true, 1565, new Class[]{Activity.class, Handler.class, Runnable.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null argument or a negative delay drops the post without any error.
        if (activity != null && handler != null && runnable != null && delayMillis >= 0) {
            boolean isFinishing = activity.isFinishing();
            boolean isDestroyed = false;
            // Activity.isDestroyed exists only from API 17, so older versions check only
            // isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    // A throw here is reported to ExceptionMonitor and the activity counts as not
                    // destroyed. The post then still goes ahead if the activity is not finishing.
                    isDestroyed = activity.isDestroyed();
                } catch (Throwable throwable) {
                    ExceptionMonitor.ensureNotReachHere(throwable);
                }
            }
            if (!isFinishing && !isDestroyed) {
                // Earlier posts of the same runnable are not removed here, so repeated calls can
                // queue it more than once.
                handler.postDelayed(runnable, delayMillis);
            }
        }
    }

    public static void safePost(Fragment fragment, Handler handler, Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{fragment, handler, runnable}, null, changeQuickRedirect, true, 1566, new Class[]{Fragment.class, Handler.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, handler, runnable}, null, changeQuickRedirect, true, 1566, new Class[]{Fragment.class, Handler.class, Runnable.class}, Void.TYPE);
            return;
        }
        safePostDelay(fragment, handler, runnable, 0);
    }

    /**
     * Post runnable delay if the fragment is not detached
     */
    public static void safePostDelay(Fragment fragment, Handler handler, Runnable runnable, int delayMs) {
        if (PatchProxy.isSupport(new Object[]{fragment, handler, runnable, new Integer(delayMs)}, null, changeQuickRedirect, true, 1567, new Class[]{Fragment.class, Handler.class, Runnable.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, handler, runnable, new Integer(delayMs)}, null, changeQuickRedirect, true, 1567, new Class[]{Fragment.class, Handler.class, Runnable.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the detached state is checked; no other fragment state stops the post.
        if (fragment != null && handler != null && runnable != null && delayMs >= 0 && !fragment.isDetached()) {
            // Pending copies of this runnable are removed first, so repeated calls leave one
            // pending run, timed from the latest call.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, delayMs);
        }
    }
}

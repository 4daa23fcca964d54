/*
 * A static logging front end over Android's Log class: every call is dropped unless the shared
 * enabled flag is true, and every tag is given a fixed "DPSdk-" prefix. The shorter overloads only
 * fill in defaults and forward down a chain, such as debug(msg) to debug("DPSdk", msg) to
 * debug(tag, msg, null), so the three-argument method of each level is the one place that checks
 * the flag and writes the entry.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DPLog {
    /**
     * Shared switch read on every call; it starts false, so nothing is logged until some caller
     * sets it to true.
     */
    public static boolean enabled;
    /**
     * Every method first asks PatchProxy whether a replacement is registered through this field,
     * and if so hands its arguments there and skips its own body; while it is null, the normal
     * body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void debug(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, 24192, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, 24192, new Class[]{String.class}, Void.TYPE);
        } else {
            // Uses "DPSdk" as the tag, so buildTag turns it into "DPSdk-DPSdk".
            debug("DPSdk", msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 24193, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 24193, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // A null Throwable just means the entry carries no stack trace.
            debug(tag, msg, null);
        }
    }

    public static void debug(String tag, String msg, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, th}, null, changeQuickRedirect, true, 24194, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, th}, null, changeQuickRedirect, true, 24194, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else if (enabled) {
            // The flag is tested before buildTag runs, so a disabled logger does no string work at
            // all.
            Log.d(buildTag(tag), msg, th);
        }
    }

    public static void info(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, 24199, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, 24199, new Class[]{String.class}, Void.TYPE);
        } else {
            // Same default tag as debug(msg), so single-argument info and debug entries share the
            // "DPSdk-DPSdk" tag.
            info("DPSdk", msg);
        }
    }

    public static void info(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 24195, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 24195, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            info(tag, msg, null);
        }
    }

    public static void info(String tag, String msg, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, th}, null, changeQuickRedirect, true, 24196, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, th}, null, changeQuickRedirect, true, 24196, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else if (enabled) {
            Log.i(buildTag(tag), msg, th);
        }
    }

    /**
     * Unlike debug and info, warn has no single-argument overload, so every caller has to pass a
     * tag.
     */
    public static void warn(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 24197, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 24197, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            warn(tag, msg, null);
        }
    }

    public static void warn(String tag, String msg, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, th}, null, changeQuickRedirect, true, 24198, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, th}, null, changeQuickRedirect, true, 24198, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else if (enabled) {
            Log.w(buildTag(tag), msg, th);
        }
    }

    /**
     * Like warn, error always takes an explicit tag; this overload just forwards with a null
     * Throwable.
     */
    public static void error(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 24200, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 24200, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            error(tag, msg, null);
        }
    }

    public static void error(String tag, String msg, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, th}, null, changeQuickRedirect, true, 24201, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, th}, null, changeQuickRedirect, true, 24201, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else if (enabled) {
            Log.e(buildTag(tag), msg, th);
        }
    }

    /**
     * Builds the tag for every level, so changing the prefix here changes the tag on every entry.
     */
    private static String buildTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, null, changeQuickRedirect, true, 24202, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{tag}, null, changeQuickRedirect, true, 24202, new Class[]{String.class}, String.class);
        }
        // A null or empty tag falls back to "DPSdk"; for example, "LikeCache" gives
        // "DPSdk-LikeCache", and null gives "DPSdk-DPSdk".
        return "DPSdk-" + (TextUtils.isEmpty(tag) ? "DPSdk" : tag);
    }
}

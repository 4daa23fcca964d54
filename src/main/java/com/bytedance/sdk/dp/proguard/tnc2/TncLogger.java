/*
 * Writes TNC diagnostic messages to the Android error log under the tag "AD_TNC_", and only while
 * TncKeys.debugEnabled is true. The shorter log overloads chain into the longer ones, each padding
 * the next missing argument with an empty string, until logAll formats and writes the line.
 * logException stands apart: it uses a plainer space-separated format and passes the throwable so
 * its stack trace is logged too.
 */
package com.bytedance.sdk.dp.proguard.tnc2;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TncLogger {
    /**
     * Hot-patch hook read by PatchProxy; when a patch for a method is installed, the call is
     * forwarded to it and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The message is tag, method and msg joined by single spaces, e.g. ("A", "b", "c") logs "A b
     * c" followed by the stack trace of e.
     */
    public static void logException(String tag, String method, Object msg, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{tag, method, msg, e}, null, changeQuickRedirect, true, 24544, new Class[]{String.class, String.class, Object.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, method, msg, e}, null, changeQuickRedirect, true, 24544, new Class[]{String.class, String.class, Object.class, Throwable.class}, Void.TYPE);
            return;
        }
        if (TncKeys.debugEnabled) {
            Log.e("AD_TNC_", tag + " " + method + " " + msg, e);
        }
    }

    /**
     * The chain runs log, logDetail, logDetailed, logAll, so the debugEnabled check happens once,
     * at the end, and no string is built while logging is off.
     */
    public static void log(String tag, String method, Object o1) {
        if (PatchProxy.isSupport(new Object[]{tag, method, o1}, null, changeQuickRedirect, true, 24545, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, method, o1}, null, changeQuickRedirect, true, 24545, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
        } else {
            logDetail(tag, method, o1, "");
        }
    }

    public static void logDetail(String tag, String method, Object o1, Object o2) {
        if (PatchProxy.isSupport(new Object[]{tag, method, o1, o2}, null, changeQuickRedirect, true, 24546, new Class[]{String.class, String.class, Object.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, method, o1, o2}, null, changeQuickRedirect, true, 24546, new Class[]{String.class, String.class, Object.class, Object.class}, Void.TYPE);
        } else {
            logDetailed(tag, method, o1, o2, "");
        }
    }

    public static void logDetailed(String tag, String method, Object o1, Object o2, Object o3) {
        if (PatchProxy.isSupport(new Object[]{tag, method, o1, o2, o3}, null, changeQuickRedirect, true, 24547, new Class[]{String.class, String.class, Object.class, Object.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, method, o1, o2, o3}, null, changeQuickRedirect, true, 24547, new Class[]{String.class, String.class, Object.class, Object.class, Object.class}, Void.TYPE);
        } else {
            logAll(tag, method, o1, o2, o3, "");
        }
    }

    public static void logAll(String tag, String method, Object o1, Object o2, Object o3, Object o4) {
        if (PatchProxy.isSupport(new Object[]{tag, method, o1, o2, o3, o4}, null, changeQuickRedirect, true, 24548, new Class[]{String.class, String.class, Object.class, Object.class, Object.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, method, o1, o2, o3, o4}, null, changeQuickRedirect, true, 24548, new Class[]{String.class, String.class, Object.class, Object.class, Object.class, Object.class}, Void.TYPE);
            return;
        }
        if (TncKeys.debugEnabled) {
            // Example: logAll("T", "m", 1, 2, "", "") yields "T# m(), 1 2  " with two trailing
            // spaces from the empty padding arguments; null arguments print as "null".
            Log.e("AD_TNC_", tag + "# " + method + "(), " + o1 + " " + o2 + " " + o3 + " " + o4);
        }
    }
}

/*
 * Writes debug messages to Android Log under one fixed tag, putting the caller's tag in angle
 * brackets before the message, but only when bit 1 of logLevel is set.
 */
package com.bytedance.sdk.dp.proguard.log;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Logger2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int logLevel = 112;

    public static final void log(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, true, 24343, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, true, 24343, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // With the default of 112, (112 >> 1) & 1 is 56 & 1 = 0, so nothing is logged until
        // logLevel is changed.
        if ((logLevel >> 1 & 1) == 1) {
            Log.d("TTVideoLog", String.format("<%s>%s", tag, message));
        }
    }
}

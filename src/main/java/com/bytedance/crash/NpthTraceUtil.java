/*
 * Tracing hooks whose three methods have empty bodies, so enabling tracing or opening and closing
 * sections has no effect.
 */
package com.bytedance.crash;

import com.meituan.robust.ChangeQuickRedirect;

public class NpthTraceUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setTraceEnabled(boolean enabled) {
        //do nothing
    }

    public static void beginSection(String message) {
        //do nothing
    }


    public static void endSection() {
        //do nothing
    }

}

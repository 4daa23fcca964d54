/*
 * Forwards SDK start-up work to a DPInitProxy class that is looked up by name on each call, so
 * these entry points run even when that class is absent. Each method first defers to PatchProxy
 * when a replacement is registered in changeQuickRedirect, and then makes its reflective call
 * inside a catch-all. init prints its failures as a stack trace, setTokenResult and drawPreload
 * log theirs at debug level, and getVodVersion returns a default version string instead.
 */
package com.bytedance.sdk.dp.proguard.bridge;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReflectInitHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Context context, DPSdkConfig sdkConfig) {
        if (PatchProxy.isSupport(new Object[]{context, sdkConfig}, null, changeQuickRedirect, true, 23934,
                new Class[]{Context.class, DPSdkConfig.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, sdkConfig}, null, changeQuickRedirect, true, 23934,
                    new Class[]{Context.class, DPSdkConfig.class}, void.class);
            return;
        }
        try {
            // The caller's Context and config are passed through unchanged; a failure is only
            // printed, so callers get no signal that start-up did not happen.
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPInitProxy").getMethod("init", Context.class, DPSdkConfig.class).invokeStatic(context, sdkConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getVodVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23935, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23935,
                    new Class[0], String.class);
        }
        try {
            // A failing lookup or call yields "0.0". A successful call that returns null passes
            // null through, because casting null to String does not throw.
            return (String) ReflectUtils.reflect("com.bytedance.sdk.dp.DPInitProxy").getMethod("getVodVersion").invokeStatic();
        } catch (Throwable e) {
            return "0.0";
        }
    }

    public static void setTokenResult(boolean result) {
        // The boolean is boxed as a Byte of 1 or 0 in the PatchProxy argument array, while the
        // declared parameter type stays boolean.class.
        if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                23936, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                    23936, new Class[]{boolean.class}, void.class);
            return;
        }
        try {
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPInitProxy").getMethod("setTokenResult", boolean.class).invokeStatic(result);
        } catch (Throwable e) {
            DPLog.debug("RInitHelper", "setTokenResult reflect error: ", e);
        }
    }

    public static void drawPreload() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23937, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23937, new Class[0], void.class);
            return;
        }
        try {
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPInitProxy").getMethod("drawPreload").invokeStatic();
        } catch (Throwable e) {
            DPLog.debug("RInitHelper", "drawPreload reflect error: ", e);
        }
    }
}

/*
 * Probes for and drives an optional live-streaming bridge that is reached only by class name, so
 * the host app can run with or without that class present. Every public method first asks
 * PatchProxy whether a replacement is registered in changeQuickRedirect; if one is, it returns
 * that result instead of running its own body. The reflective calls catch their failures and fall
 * back to false or to doing nothing, and the two initialization checks log their outcome at debug
 * level.
 */
package com.bytedance.sdk.dp.proguard.bridge;

import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.util.AppUtils;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.ReflectUtils;
import com.bytedance.sdk.dp.proguard.config.DPGlobalConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveHelper {
    /**
     * Read by every PatchProxy.isSupport check in this class; it is public and static so it can be
     * assigned from outside the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasLiveBridge() {
        // When isSupport reports a registered replacement for this method's id, accessDispatch
        // runs it and its Boolean result is unboxed and returned, so the class probe below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23938, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23938,
                    new Class[0], boolean.class);
        }
        try {
            // Class.forName also initializes the class, so its static initializers run here; only
            // ClassNotFoundException is caught, so other loading errors propagate to the caller.
            Class.forName("com.bytedance.sdk.dp.DPLiveBridge");
            return true;
        } catch (ClassNotFoundException e) {
            // ignore
        }
        return false;
    }

    public static boolean isTTPlayerInitialized() {
        boolean result = false;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23939, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23939,
                    new Class[0], boolean.class);
        }
        try {
            // The lookup, call and cast all sit inside the try, so a missing class or method, a
            // thrown error, or a null return that fails unboxing all leave result at false.
            result = (boolean) ReflectUtils.reflect("com.bytedance.sdk.dp.DPLiveBridge").getMethod("isTTPlayerInit").invokeStatic();
        } catch (Throwable e) {
            // ignore
        }

        DPLog.debug("RLiveHelper", "isTTPlayerInitialized: " + result);
        return result;
    }

    public static boolean isLiveInitialized() {
        boolean result = false;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23940, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23940,
                    new Class[0], boolean.class);
        }
        try {
            // The live service counts as initialized only when getLiveService returns non-null;
            // the returned object is not kept.
            Object ttLiveService = ReflectUtils.reflect("com.bytedance.android.livesdkapi.TTLiveService").getMethod("getLiveService").invokeStatic();
            if (ttLiveService != null) {
                result = true;
            }
        } catch (Throwable e) {
            // ignore
        }

        DPLog.debug("RLiveHelper", "isLiveInitialized: " + result);
        return result;
    }

    public static void initEnv() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23941, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23941, new Class[0], void.class);
            return;
        }
        // Without a live config there is nothing to send, and returning here keeps the field reads
        // below from running on null.
        if (DPGlobalConfig.liveConfig == null) {
            return;
        }
        try {
            String name = DPGlobalConfig.liveConfig.mAppName;
            String id = DPGlobalConfig.liveConfig.mAppId;
            // Blank values fall back to the host app name and the global channel; e.g. mAppId ""
            // with channel "abc" sends "abc" as the id.
            if (TextUtils.isEmpty(name)) {
                name = AppUtils.getAppName();
            }
            if (TextUtils.isEmpty(id)) {
                id = DPGlobalConfig.channel;
            }
            // Arguments go in the order license name, license directory, id, app name, matching
            // the four String parameters looked up; any failure is swallowed without a log.
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPLiveBridge").getMethod("setEnv", String.class, String.class, String.class, String.class)
                    .invokeStatic(DPGlobalConfig.liveConfig.mLicenseName, DPGlobalConfig.liveConfig.mLicenseDir, id, name);
        } catch (Throwable e) {
            // ignore
        }
    }
}

/*
 * Wraps an optional bridge class reached by name through reflection, plus a probe for whether a
 * separate SDK class is on the classpath. initRed must succeed before getDrawView can return
 * anything, because it sets the redInitialized flag that getDrawView checks. isLuckyCatAvailable
 * stores its probe result in luckyCatState so later calls reuse the cached answer. Reflective
 * failures are caught, and methods then fall back to doing nothing or returning null.
 */
package com.bytedance.sdk.dp.proguard.bridge;

import android.content.Context;

import com.bytedance.sdk.dp.proguard.draw.DrawView;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RedHelper {

    /**
     * Set to true only after DPRedBridge.init returns without throwing; nothing in this class
     * resets it to false.
     */
    private static boolean redInitialized;
    // -1: not checked yet, 0: LuckyCat SDK present, 1: absent
    private static int luckyCatState = -1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isLuckyCatAvailable() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23942, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23942,
                    new Class[0], boolean.class);
        }
        // A negative value means the class has not been probed yet; after one probe the state is 0
        // or 1 and the lookup is skipped. Only ClassNotFoundException is caught here.
        if (luckyCatState < 0) {
            try {
                Class.forName("com.bytedance.ug.product.luckycat.api.LuckyCatToBSDK");
                luckyCatState = 0;
            } catch (ClassNotFoundException e) {
                luckyCatState = 1;
            }
        }

        return luckyCatState == 0;
    }

    /**
     * Unlike the other methods in this class, this getter has no PatchProxy check.
     */
    public static boolean isRedInitialized() {
        return redInitialized;
    }

    public static void initRed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23943, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23943, new Class[0], void.class);
            return;
        }
        // Calling isLuckyCatAvailable inside this log message also fills the luckyCatState cache
        // as a side effect.
        DPLog.debug("RRedHelper", "red has luck: " + isLuckyCatAvailable());
        try {
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPRedBridge").getMethod("init").invokeStatic();
            redInitialized = true;
        } catch (Throwable e) {
            DPLog.error("RRedHelper", "red init error: ", e);
        }

        DPLog.debug("RRedHelper", "red init: " + redInitialized);
    }

    public static void notifyUserInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23944, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23944, new Class[0], void.class);
            return;
        }
        try {
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPRedBridge").getMethod("notifyUserInfo").invokeStatic();
        } catch (Throwable e) {
            // ignore
        }
    }

    public static DrawView getDrawView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23945,
                new Class[]{Context.class}, DrawView.class)) {
            return (DrawView) PatchProxy.accessDispatch(new Object[]{context}, null,
                    changeQuickRedirect, true, 23945, new Class[]{Context.class}, DrawView.class);
        }
        // Returns null when initRed has not succeeded, when the bridge call throws, or when the
        // bridge itself returns null.
        if (isRedInitialized()) {
            try {
                return (DrawView) ReflectUtils.reflect("com.bytedance.sdk.dp.DPRedBridge")
                        .getMethod("getDrawView", Context.class).invokeStatic(context);
            } catch (Throwable e) {
                // ignore
            }
        }

        return null;
    }
}

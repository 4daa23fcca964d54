/*
 * Static checks that combine flags from the AppConfig2 singleton, and for isReady an availability
 * check from RedHelper, into yes/no answers. Each method first lets a Robust patch registered
 * through changeQuickRedirect supply the result and only otherwise evaluates its own expression.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.bridge.RedHelper;
import com.bytedance.sdk.dp.proguard.settings.AppConfig2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeatureGate {
    /**
     * Robust hotfix hook consulted by every method here; when PatchProxy.isSupport reports a patch
     * for a method, the patched result is returned instead of the local logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isFeatureAllowed(String key, String openKey) {
        if (PatchProxy.isSupport(new Object[]{key, openKey}, null, changeQuickRedirect, true, 24123, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, openKey}, null, changeQuickRedirect, true, 24123, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // True only when the feature flag is on and both strings are non-empty; TextUtils.isEmpty
        // treats null as empty, so a null key or openKey gives false.
        return AppConfig2.getInstance().isFeatureEnabled() && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(openKey);
    }

    public static boolean isSwitchOn(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 24124, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 24124, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The type argument is not consulted, so every type gets the same global switch value.
        return AppConfig2.getInstance().isSwitchEnabled();
    }

    public static boolean isSwitchOff(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 24125, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 24125, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // True only when the switch is on and not restricted, e.g. enabled true and restricted
        // true gives false; it goes through isSwitchOn, so a patch of that method changes this
        // result too.
        return isSwitchOn(type) && !AppConfig2.getInstance().isSwitchRestricted();
    }

    public static boolean isReady() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24126, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24126, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Short-circuits, so the config flag is read only when RedHelper reports availability.
        return RedHelper.isLuckyCatAvailable() && AppConfig2.getInstance().isReadyEnabled();
    }
}

/*
 * Keeps one process-wide instance that reads and writes a single boolean, the boe switch, through
 * LocalSharedPrefHelper, defaulting to false.
 */
package com.ss.android.common.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocalSettingUtils {
    private static final String KEY_BOE_SWITCH = "key_boe_switch";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Being volatile lets the unlocked first check in getInstance see only a fully constructed
     * instance.
     */
    private static volatile LocalSettingUtils mSettings = null;
    /**
     * The helper instance is captured once, when the singleton is built.
     */
    private LocalSharedPrefHelper mSharedPrefHelper = LocalSharedPrefHelper.getInstance();

    public static LocalSettingUtils getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 45223, new Class[0], LocalSettingUtils.class)) {
            return (LocalSettingUtils) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 45223, new Class[0], LocalSettingUtils.class);
        }
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock keeps two racing threads from each creating one.
        if (mSettings == null) {
            synchronized (LocalSettingUtils.class) {
                if (mSettings == null) {
                    mSettings = new LocalSettingUtils();
                }
            }
        }
        return mSettings;
    }

    public boolean getBoeSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45224, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45224, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Returns false until setBoeSwitch has stored a value.
        return this.mSharedPrefHelper.getBoolean(KEY_BOE_SWITCH, false);
    }

    public void setBoeSwitch(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45225, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45225, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.putBoolean(KEY_BOE_SWITCH, enabled);
        }
    }
}

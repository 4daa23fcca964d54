package com.ss.android.newmedia.app;

import android.app.KeyguardManager;
import android.content.Context;

import com.ss.android.common.app.AbsApplication;

/**
 * Tells screens whether the device is showing its lock screen, so they can keep quiet while the
 * charge lock screen is up.
 */
public final class ChargeLockScreenHelper {
    private static final ChargeLockScreenHelper sInstance = new ChargeLockScreenHelper();

    private ChargeLockScreenHelper() {
    }

    public static ChargeLockScreenHelper getInstance() {
        return sInstance;
    }

    public boolean isInLockScreenState() {
        Context context = AbsApplication.getAppContext();
        if (context == null) {
            return false;
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }
}

package com.ss.android.lockscreen;

/**
 * Static view of the SDK's switch for its components (the keyguard daemon and its receiver).
 */
public class LockscreenController {

    /** Reloads the stored switch, so a daemon restarted in a fresh process sees the user's choice. */
    public static void init() {
        LockscreenTracker.getInstance().reload();
    }

    public static boolean isEnabled() {
        return LockscreenTracker.getInstance().isLockScreenEnabled();
    }
}

package com.ss.android.lockscreen.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Helpers of the lock screen SDK. */
public class LockscreenUtils {
    /** Whether the device shows its night (dark) UI mode. */
    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}

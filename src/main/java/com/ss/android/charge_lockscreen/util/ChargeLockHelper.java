package com.ss.android.charge_lockscreen.util;

import android.os.BatteryManager;

/**
 * Charge time estimates for the charge lock screen.
 */
public class ChargeLockHelper {
    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * Milliseconds until full at the given level (percent), from a 0-to-100% time of 2 hours on
     * AC, 4 hours wireless and 5 hours on USB or an unknown source.
     */
    public static long estimateChargeTime(int plugged, int level) {
        long fullTime;
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
            fullTime = 2 * HOUR;
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            fullTime = 4 * HOUR;
        } else {
            fullTime = 5 * HOUR;
        }
        int remaining = Math.max(0, Math.min(100, 100 - level));
        return fullTime * remaining / 100;
    }
}

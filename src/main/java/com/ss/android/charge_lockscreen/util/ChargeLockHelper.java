package com.ss.android.charge_lockscreen.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;

/**
 * Charge time estimates for the charge lock screen.
 */
public class ChargeLockHelper {
    private static final long HOUR = 60 * 60 * 1000L;
    private static final long DAEMON_INTERVAL = 5 * 60 * 1000L;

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

    /** Remaining time as the lock screen shows it: "1小时5分钟", "40分钟" (at least 1 minute). */
    public static String formatDuration(long millis) {
        long minutes = Math.max(1, (millis + 59999) / 60000);
        long hours = minutes / 60;
        minutes %= 60;
        if (hours == 0) {
            return minutes + "分钟";
        }
        return minutes == 0 ? hours + "小时" : hours + "小时" + minutes + "分钟";
    }

    /** Keeps the service alive: an alarm starts it again every few minutes until stopDaemon. */
    public static void startDaemon(Service service) {
        AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + DAEMON_INTERVAL,
                    DAEMON_INTERVAL, daemonIntent(service));
        }
    }

    public static void stopDaemon(Service service) {
        AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(daemonIntent(service));
        }
    }

    private static PendingIntent daemonIntent(Service service) {
        return PendingIntent.getService(service, 0, new Intent(service, service.getClass()), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

package com.bytedance.framwork.core.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Debug;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * What the monitor measures about the process and the device: traffic, CPU time (jiffies), memory
 * (KB used, MB allowed), whether the app is in front, and storage in MB.
 */
public final class CommonMonitorUtil {
    private static final float MB = 1024f * 1024f;

    private CommonMonitorUtil() {
    }

    /** Bytes this app received and sent since boot. */
    public static long getTotalBytes(Context context) {
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        return Math.max(0, rx) + Math.max(0, tx);
    }

    /** CPU time of the whole device (from /proc/stat), or 0 when unreadable. */
    public static long getTotalCPUTime() {
        String line = firstLine("/proc/stat");
        if (line == null || !line.startsWith("cpu")) {
            return 0;
        }
        String[] parts = line.trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < parts.length; i++) {
            total += parse(parts[i]);
        }
        return total;
    }

    /** CPU time of the process (user + system, with its waited-for children), or 0 when unreadable. */
    public static long getAppCPUTime(int pid) {
        String line = firstLine("/proc/" + pid + "/stat");
        if (line == null) {
            return 0;
        }
        int close = line.lastIndexOf(')');
        String[] parts = line.substring(close + 2).split("\\s+");
        // after the name: state is field 3; utime, stime, cutime, cstime are fields 14-17
        return parts.length > 14 ? parse(parts[11]) + parse(parts[12]) + parse(parts[13]) + parse(parts[14]) : 0;
    }

    /** Proportional memory of the process in KB, or 0 when unknown. */
    public static long getPidMemorySize(int pid, Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        return infos == null || infos.length == 0 || infos[0] == null ? 0 : infos[0].getTotalPss();
    }

    /** The heap the system allows the app, in MB. */
    public static long getAPPMemLimit(Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? 0 : am.getMemoryClass();
    }

    public static boolean isApplicationForeground(Context context, String packageName) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName != null && info.processName.equals(packageName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** MB the app's data directory holds. */
    public static float getUsedStorageSize(Context context) {
        return context == null ? 0 : sizeOf(new File(context.getApplicationInfo().dataDir)) / MB;
    }

    /** MB the app's cache directories hold. */
    public static float getUsedCacheSize(Context context) {
        if (context == null) {
            return 0;
        }
        long size = sizeOf(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += sizeOf(context.getExternalCacheDir());
        }
        return size / MB;
    }

    /** MB of the data partition. */
    public static float getDiskTotalSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong() / MB;
    }

    private static long sizeOf(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                size += sizeOf(c);
            }
        }
        return size;
    }

    private static String firstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

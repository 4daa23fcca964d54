package com.ss.android.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Set;

/**
 * Helpers about processes, installed packages, files and system settings.
 */
public final class ToolUtils {
    private static volatile String sCurProcessName;
    private static volatile String sMessageProcessSuffix = ":push";

    private ToolUtils() {
    }

    /** The name of the running process (from the activity manager, else /proc). */
    public static String getCurProcessName(Context context) {
        String name = sCurProcessName;
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        int pid = Process.myPid();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        sCurProcessName = info.processName;
                        return info.processName;
                    }
                }
            }
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream("/proc/" + pid + "/cmdline"), "UTF-8"))) {
            String line = reader.readLine();
            if (line != null) {
                name = line.trim().replace("\u0000", "");
                if (!name.isEmpty()) {
                    sCurProcessName = name;
                    return name;
                }
            }
        } catch (Exception ignored) {
            // no /proc entry: unknown below
        }
        return context == null ? null : context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        String name = getCurProcessName(context);
        return context != null && (name == null || name.equals(context.getPackageName()));
    }

    public static void setMessageProcessSuffix(String suffix) {
        if (!TextUtils.isEmpty(suffix)) {
            sMessageProcessSuffix = suffix;
        }
    }

    /** Whether this is the push (message) process: the package name plus the message suffix. */
    public static boolean isMessageProcess(Context context) {
        String name = getCurProcessName(context);
        return context != null && name != null && name.equals(context.getPackageName() + sMessageProcessSuffix);
    }

    public static boolean isInstalledApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether some installed app takes the intent. */
    public static boolean isInstalledApp(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the app is installed, given its package name or the path of its apk file. */
    public static boolean isApkInstalled(Context context, String packageOrApk) {
        if (context == null || TextUtils.isEmpty(packageOrApk)) {
            return false;
        }
        if (new File(packageOrApk).isFile()) {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(packageOrApk, 0);
            return info != null && isInstalledApp(context, info.packageName);
        }
        return isInstalledApp(context, packageOrApk);
    }

    /** Whether the apk file at apkPath is the package packageName. */
    public static boolean isPackageMatchApk(Context context, String packageName, String apkPath) {
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(apkPath)) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info != null && packageName.equals(info.packageName);
    }

    public static Intent getLaunchIntentForPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        return intent;
    }

    /** Opens the dialer with the number filled in. */
    public static void startPhoneScreen(Context context, String phoneNumber) {
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // no dialer on this device
        }
    }

    public static String getCacheDirPath(Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static void clearDir(String path) {
        clearDir(path, null);
    }

    /** Deletes what the directory holds, except the names in reserves; the directory stays. */
    public static void clearDir(String path, Set<String> reserves) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (reserves != null && reserves.contains(f.getName())) {
                continue;
            }
            if (f.isDirectory()) {
                clearDir(f.getAbsolutePath(), null);
            }
            f.delete();
        }
    }

    /** A zip entry name with no way out of the target folder; names with ".." become "". */
    public static String handleZipEntryGetNameLeak(String name) {
        if (name == null || name.contains("../") || name.contains("..\\")) {
            return "";
        }
        return name;
    }

    /** 1 when the app may post notifications, else 0 (the settings value the server keeps). */
    public static int areNotificationsEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    /** The location mode setting (Settings.Secure.LOCATION_MODE), or -1 when unreadable. */
    public static int getLocationMode(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            return -1;
        }
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    private static String systemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}

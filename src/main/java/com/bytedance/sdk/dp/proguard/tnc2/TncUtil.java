/*
 * Process, network and package queries for the TNC code. getProcessName caches the current process
 * name in a static field, looking it up first by PID in ActivityManager's running-process list and
 * falling back to reading /proc/<pid>/cmdline; isMainProcess compares that name with the package
 * name. isNetworkConnected scans every network info for a connected or connecting state, and
 * getProviders lists the app's declared content providers. Each query catches its failures and
 * returns false or null instead of throwing.
 */
package com.bytedance.sdk.dp.proguard.tnc2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class TncUtil {
    /**
     * Hot-patch hook read by PatchProxy; installed patches replace the method bodies below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Counts as cached only once non-empty; a null or empty result is stored but not trusted, so
     * the lookup runs again on the next call.
     */
    private static String processName;

    public static boolean isMainProcess(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24551, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24551, new Class[]{Context.class}, Boolean.TYPE);
        }
        String processName = getProcessName(context);
        // Secondary Android processes are named "<package>:<suffix>", so any name containing ":"
        // is rejected; an unknown (null) name also yields false.
        if (processName != null && processName.contains(":")) {
            return false;
        }
        if (processName != null && processName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    public static String getProcessName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24552, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24552, new Class[]{Context.class}, String.class);
        }
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // If getRunningAppProcesses returns null, the loop throws, the exception is printed,
            // and the /proc fallback runs; the fallback also runs when no entry matches the PID.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    processName = info.processName;
                    return processName;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fall back to reading the name from /proc/<pid>/cmdline
        processName = readProcessName();
        return processName;
    }

    private static String readProcessName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24553, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24553, new Class[0], String.class);
        }
        BufferedReader cmdlineReader = null;
        try {
            // Decoding as ISO-8859-1 maps each byte to exactly one char, so read() yields raw byte
            // values; it returns -1 at end of stream, which also ends the loop.
            cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/"
                    + Process.myPid() + "/cmdline"),
                    "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            // cmdline is NUL-terminated, stop at the first zero byte
            while ((c = cmdlineReader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (Throwable e) {
            // Any failure, such as a missing /proc entry, returns null, which getProcessName
            // stores and isMainProcess treats as not the main process.
            return null;
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static boolean isNetworkConnected(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24554, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24554, new Class[]{Context.class}, Boolean.TYPE);
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }

            NetworkInfo[] info = cm.getAllNetworkInfo();

            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    // CONNECTING counts as connected here, so a network that is still being set up
                    // already makes this return true.
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        } catch (Throwable ex) {
            // Failures are logged only when TncKeys.debugEnabled is set; the method then falls
            // through to return false.
            TncLogger.logException("TNCUtil", "checkWifiAndGPRS", " check net connection exception ", ex);
        }
        return false;
    }

    public static ProviderInfo[] getProviders(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24555, new Class[]{Context.class}, ProviderInfo[].class)) {
            return (ProviderInfo[]) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24555, new Class[]{Context.class}, ProviderInfo[].class);
        }
        try {
            // info.providers is null when the package declares no providers, and lookup failures
            // also return null, so callers must check for null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            return info.providers;
        } catch (Throwable ignored) {
            return null;
        }
    }
}

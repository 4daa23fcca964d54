/*
 * Wraps the plugin framework's package manager with three operations: a lookup of the download
 * directory, an asynchronous install, and a delete. Install and delete log exceptions instead of
 * throwing them, so callers never see a failure directly. Install runs on a new thread and reports
 * progress through callBack: once with -1 before installing, then with the installer's result.
 */
package com.ss.android.saveu;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.plugin.helper.PluginDirHelper;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MiraUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = MiraUtils.class.getSimpleName();

    public static String getPluginDownloadPath() {
        // Static methods pass null as the patch target and true as the static flag.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 51370, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 51370, new Class[0], String.class);
        }
        return PluginDirHelper.getDownloadDir();
    }

    /**
     * Returns at once. The install runs on a new thread each call, so the outcome is only
     * available through callBack, never through a return value.
     */
    public static void installPlugin(final Context context, final String packageName, final String apkPath) {
        if (PatchProxy.isSupport(new Object[]{context, packageName, apkPath}, null, changeQuickRedirect, true, 51371, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, packageName, apkPath}, null, changeQuickRedirect, true, 51371, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 51373, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 51373, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // -1 marks the point before installation, ahead of the real result code from
                    // installPackage.
                    MiraUtils.callBack(context, packageName, -1);
                    int res = PluginPackageManager.installPackage(apkPath, true, 0);
                    MiraUtils.callBack(context, packageName, res);
                } catch (Exception e) {
                    Logger.e(TAG, "catch", e);
                }
            }
        }).start();
    }

    private static void callBack(Context context, String packageName, int res) {

    }

    /**
     * A failed delete is only logged, so the caller cannot tell whether the package was removed.
     */
    public static void deletePlugin(String plugin) {
        if (PatchProxy.isSupport(new Object[]{plugin}, null, changeQuickRedirect, true, 51372, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{plugin}, null, changeQuickRedirect, true, 51372, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            PluginPackageManager.deletePackage(plugin, 0);
        } catch (Exception e) {
            Logger.e(TAG, "catch", e);
        }
    }
}

/*
 * Checks one fixed package name: whether it is installed on the device, and whether a given name
 * equals it. A third helper reports whether an open URL is non-empty. Each method first hands its
 * arguments to PatchProxy; when isSupport returns true, the dispatched result is returned and the
 * method's own body is skipped.
 */
package com.ss.android.article.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppInstallUtils {

    /**
     * Passed as the flags argument of getPackageInfo below.
     */
    public static final int GET_ONLY_FROM_ANDROID = 0x01000000;
    /**
     * Passed as the redirect argument to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isInstalledHuoShan(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 43163, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 43163, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;
            // getPackageInfo throws when the package is absent. The empty catch swallows that and
            // any other exception, so packageInfo stays null and the method returns false.
            try {
                packageInfo = pm.getPackageInfo("com.ss.android.ugc.live", GET_ONLY_FROM_ANDROID);
            } catch (Exception e) {
            }
            return packageInfo != null;
        }
    }

    public static boolean isHuoShan(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, null, changeQuickRedirect, true, 43164, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{packageName}, null, changeQuickRedirect, true, 43164, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Compares against the same package string that isInstalledHuoShan queries.
        return StringUtils.equal(packageName, "com.ss.android.ugc.live");
    }

    public static boolean isOpenH5(String openUrl) {
        if (PatchProxy.isSupport(new Object[]{openUrl}, null, changeQuickRedirect, true, 43165, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{openUrl}, null, changeQuickRedirect, true, 43165, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // TextUtils.isEmpty treats both null and zero-length text as empty, so either one gives
        // false.
        return !TextUtils.isEmpty(openUrl);
    }
}

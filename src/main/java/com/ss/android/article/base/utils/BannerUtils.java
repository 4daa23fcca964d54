/*
 * Static checks about one fixed package name. isHuoShan compares a given name with it,
 * isInstalledHuoShan asks the PackageManager whether that package is installed, and isOpenH5 only
 * tests that a name is non-empty. No state is kept between calls.
 */
package com.ss.android.article.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BannerUtils {
    /**
     * Passed as the flags argument of getPackageInfo in isInstalledHuoShan.
     */
    public static final int GET_ONLY_FROM_ANDROID = 16777216;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isHuoShan(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, null, changeQuickRedirect, true, 41867, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{packageName}, null, changeQuickRedirect, true, 41867, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Compares with the same package literal that isInstalledHuoShan looks up, so the two
        // literals must change together.
        return StringUtils.equal(packageName, "com.ss.android.ugc.live");
    }

    public static boolean isOpenH5(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, null, changeQuickRedirect, true, 41868, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{packageName}, null, changeQuickRedirect, true, 41868, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Returns true for any name with at least one character. Both null and "" give false.
        return !TextUtils.isEmpty(packageName);
    }

    public static boolean isInstalledHuoShan(Context context) {
        boolean z;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 41869, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 41869, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            PackageManager packageManager = context.getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, and the
                // catch below turns that into false. The null test covers a null result.
                if (packageManager.getPackageInfo("com.ss.android.ugc.live", GET_ONLY_FROM_ANDROID) == null) {
                    z = false;
                } else {
                    z = true;
                }
                return z;
            } catch (Exception e) {
                return false;
            }
        }
    }
}

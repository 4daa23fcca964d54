/*
 * Reports whether at least one broadcast receiver on the device matches a given intent, so callers
 * can check before sending it. A missing context, intent or package manager each give false.
 */
package com.ss.android.newmedia.redbadge.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BroadcastHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Asks the package manager for matching receivers with no extra flags. A null or empty result
     * list means nothing would receive the broadcast, so the method returns false.
     */
    public static boolean canResolveBroadcast(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, true, 50486, new Class[]{Context.class, Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, true, 50486, new Class[]{Context.class, Intent.class}, Boolean.TYPE)).booleanValue();
        } else if (context == null || intent == null) {
            return false;
        } else {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            List<ResolveInfo> resolves = packageManager.queryBroadcastReceivers(intent, 0);
            return resolves != null && resolves.size() > 0;
        }
    }
}

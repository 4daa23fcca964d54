/*
 * Asks the app-ops service whether this app is allowed two operations, given as numeric op codes:
 * starting activities from the background and showing activities on the lock screen. Both public
 * checks pass their code to checkMiuiPermission. That method calls AppOpsManager.checkOpNoThrow by
 * reflection with the app's uid and package name, then maps the mode to 1 when allowed, 0 for any
 * other mode, or -1 when the context is null or the call fails.
 */
package com.ss.android.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bytedance.common.utility.reflect.Reflect;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 限制查询权限
 *
 */
public class MIUIPermissionUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    //弹出后台界面权限
    private static final int BACKGROUND_START_ACTIVITY_PERMISSION_CODE = 10021;
    //锁屏权限
    private static final int CAN_SHOW_ACTIVITY_ON_LOCK_SCREEN_CODE = 10020;

    /**
     * Returns three states rather than a boolean, so callers can tell a denied op (0) from a check
     * that could not run (-1).
     */
    private static int checkMiuiPermission(Context context, int permissionCode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(permissionCode)}, null, changeQuickRedirect, true, 55432, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(permissionCode)}, null, changeQuickRedirect, true, 55432, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (context == null)
            return -1;
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = applicationInfo.uid;
            // The overload taking an int op code is called through Reflect; any failure, such as
            // the method being absent or the service being null, ends in the catch and yields -1.
            int mode = (Integer) Reflect.on(appOpsManager)
                    .call("checkOpNoThrow", new Class[]{int.class, int.class, String.class}, Integer.valueOf(permissionCode),
                    Integer.valueOf(uid), pkg).get();
            // Mode 0 is AppOpsManager.MODE_ALLOWED; every other mode, such as ignored or errored,
            // maps to 0.
            return mode == 0 ? 1 : 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int checkBackgroundStartActivityPermission(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 55433, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 55433, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        return checkMiuiPermission(context, BACKGROUND_START_ACTIVITY_PERMISSION_CODE);
    }

    public static int checkCanShowActivityOnLockScreen(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 55434, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 55434, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        return checkMiuiPermission(context, CAN_SHOW_ACTIVITY_ON_LOCK_SCREEN_CODE);
    }
}

/*
 * Logging front end that always forwards messages to the registered LogService. It also echoes
 * them to Logcat when the manager is in debug mode or the host channel is "local_test". The
 * channel is read from host info and cached in a static field for later checks.
 */
package com.bytedance.bdp.bdpplatform.helper;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.bdp.AppInfoService;
import com.bytedance.bdp.BdpHostInfoModel;
import com.bytedance.bdp.LogService;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Empty means not yet resolved, and isLocalTest reloads it while it stays empty, so a host
     * with an empty or null channel queries host info on every call.
     */
    private static String cachedEnvType = "";

    private static LogService getLogService() {
        // The service is looked up again on every log call rather than cached.
        return (LogService) (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2808, new Class[0], LogService.class) ? PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2808, new Class[0], LogService.class) : BdpManager.getInst().getService(LogService.class));
    }

    public static void logInfo(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, 2809, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, 2809, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The Logcat echo is extra output; the LogService receives the message in every case.
        if (BdpManager.getInst().isDebugMode() || isLocalTest()) {
            Log.i(str, str2);
        }
        getLogService().info(str, str2);
    }

    public static void logError(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, 2810, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, 2810, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (BdpManager.getInst().isDebugMode() || isLocalTest()) {
            Log.e(str, str2);
        }
        getLogService().error(str, str2);
    }

    public static boolean isLocalTest() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2811, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2811, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(cachedEnvType)) {
            // Requires the host info to be a BdpHostInfoModel; any other type throws
            // ClassCastException from every log call that reaches this check.
            cachedEnvType = ((BdpHostInfoModel) BdpManager.getInst().getService(AppInfoService.class).getHostInfo()).channel;
        }
        return "local_test".equals(cachedEnvType);
    }
}

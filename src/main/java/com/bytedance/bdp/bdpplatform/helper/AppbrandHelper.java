/*
 * Static helpers the host uses to drive the mini-app runtime. They open a schema from an Activity,
 * kill all mini-app processes and clear their storage, preload an empty process and manage the
 * native library. appbrandSoCrop reads a build flag by reflection, and appbrandSoReady combines
 * that flag with the installer's status. preLoadEmptyProcess runs only when appbrandSoReady
 * returns true, and tryDownloadSo hands a callback to the install manager.
 */
package com.bytedance.bdp.bdpplatform.helper;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.bdp.BdpUtils;
import com.bytedance.bdp.MiniAppPreloader;
import com.bytedance.bdp.bdpbase.util.SysToastAdapter;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.so.AppbrandSoInstaller;
import com.bytedance.bdp.bdpplatform.so.InstallStatusCallback;
import com.bytedance.bdp.bdpplatform.so.SoInstallManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.storage.StorageManagerImpl;
import com.tt.miniapphost.AppbrandConstants;
import com.tt.miniapphost.AppbrandSupport;

public class AppbrandHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing for a null activity or an empty schema. On API 23 and above without the storage
     * write permission, it only shows a long toast asking for that permission and does not open
     * the schema.
     */
    public static void open(Activity activity, String schema) {
        if (PatchProxy.isSupport(new Object[]{activity, schema}, null, changeQuickRedirect, true, 2802, new Class[]{Activity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, schema}, null, changeQuickRedirect, true, 2802, new Class[]{Activity.class, String.class}, Void.TYPE);
            return;
        }
        if (activity != null && !TextUtils.isEmpty(schema)) {
            if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                SysToastAdapter.makeText(activity, "请申请[WRITE_EXTERNAL_STORAGE]权限", 1).show();
            } else {
                BdpUtils.logDebug("", "小程序打开Schema：" + schema);
                AppbrandSupport.inst().openAppbrand(schema);
            }
        }
    }

    /**
     * Each step runs only when the registered manager is the expected implementation. Any
     * Exception is printed and swallowed, so if killing processes throws, the storage cleanup is
     * skipped.
     */
    public static void killAllMiniApp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2804, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2804, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (AppbrandConstants.getProcessManager() instanceof MiniAppPreloader) {
                AppbrandConstants.getProcessManager().killAllProcess();
            }
            if (AppbrandConstants.getStorageManager() instanceof StorageManagerImpl) {
                AppbrandConstants.getStorageManager().cleanAllMiniAppStorage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void preLoadEmptyProcess() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2803, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2803, new Class[0], Void.TYPE);
        } else if (appbrandSoReady()) {
            AppbrandConstants.getProcessManager().preloadEmptyProcess(true);
        }
    }

    /**
     * Reads the boolean SO_CROP field from the miniapp BuildConfig class, falls back to the
     * pangolin one, and returns false when neither yields it. Only the four listed reflection
     * exceptions are caught; a field value that is not a Boolean makes the cast throw.
     */
    public static boolean appbrandSoCrop() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2805, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2805, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Class<?> forName = Class.forName("com.bytedance.miniapp.BuildConfig");
            Object newInstance = forName.newInstance();
            return (boolean) forName.getDeclaredField("SO_CROP").get(newInstance);
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException | NoSuchFieldException e) {
            BdpUtils.logDebug("AppbrandHelper", "未找到 com.bytedance.miniapp.BuildConfig 类");
            BdpUtils.logDebug("AppbrandHelper", "外部宿主不应该走到此处逻辑");
            try {
                Class<?> forName2 = Class.forName("com.bytedance.pangolin.BuildConfig");
                Object newInstance2 = forName2.newInstance();
                return (boolean) forName2.getDeclaredField("SO_CROP").get(newInstance2);
            } catch (IllegalAccessException | InstantiationException | ClassNotFoundException | NoSuchFieldException e2) {
                BdpUtils.logDebug("AppbrandHelper", "未找到 com.bytedance.pangolin.BuildConfig 类");
                return false;
            }
        }
    }

    /**
     * Returns true without any installation check when cropping is off; otherwise the result is
     * whether the installer finds the library installed for the manager's application.
     */
    public static boolean appbrandSoReady() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2806, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2806, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!appbrandSoCrop()) {
            return true;
        } else {
            return AppbrandSoInstaller.isInstalled(AppbrandManager.getInstance().getApplication());
        }
    }

    /**
     * A null callback means no install request is made.
     */
    public static void tryDownloadSo(InstallStatusCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, 2807, new Class[]{InstallStatusCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, 2807, new Class[]{InstallStatusCallback.class}, Void.TYPE);
        } else if (callback != null) {
            SoInstallManager.getInstance().requestInstall(callback);
        }
    }
}

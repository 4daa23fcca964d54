/*
 * Static helpers for the appbrand so library, all delegating to AppbrandHelper: checking whether
 * the so is cropped, checking whether it is ready, and starting a download. Readiness builds on
 * the crop check, so a so that is not cropped counts as ready without asking AppbrandHelper. These
 * methods are static, so their PatchProxy checks pass null as the target and true as the static
 * flag.
 */
package com.bytedance.pangolin.empower.appbrand;

import com.bytedance.bdp.bdpplatform.helper.AppbrandHelper;
import com.bytedance.bdp.bdpplatform.so.InstallStatusCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppbrandSoManager {
    // Robust hot-patch redirect; when a patch is loaded, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isAppbrandSoCrop() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18120, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18120,
                    new Class[0], boolean.class);
        }
        return AppbrandHelper.appbrandSoCrop();
    }

    public static boolean isAppbrandSoReady() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18121, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18121,
                    new Class[0], boolean.class);
        }
        // When the so is not cropped out it ships with the app and is always ready
        if (!isAppbrandSoCrop()) {
            return true;
        }
        // This line runs only for a cropped so, so its readiness is whatever AppbrandHelper
        // reports.
        return AppbrandHelper.appbrandSoReady();
    }

    public static void downloadAppbrandSo(InstallStatusCallback installStatusCallback) {
        if (PatchProxy.isSupport(new Object[]{installStatusCallback}, null, changeQuickRedirect, true, 18122,
                new Class[]{InstallStatusCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{installStatusCallback}, null, changeQuickRedirect, true, 18122,
                    new Class[]{InstallStatusCallback.class}, void.class);
            return;
        }
        // With a null callback no download is tried, and nothing reports that the request was
        // dropped.
        if (installStatusCallback == null) {
            return;
        }
        AppbrandHelper.tryDownloadSo(installStatusCallback);
    }

}

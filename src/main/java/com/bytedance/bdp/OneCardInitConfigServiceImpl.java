/*
 * Supplies, through getEnvironment, an object whose callback loads a native library by name. On
 * every call the loader checks AppbrandHelper.appbrandSoCrop(). When that is set, the library is
 * loaded from the file in AppbrandSoInstaller's install directory; otherwise the system library
 * path is searched. Load failures on either path are caught and logged, so the caller never sees
 * an exception.
 */
package com.bytedance.bdp;

import android.app.Application;

import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.helper.AppbrandHelper;
import com.bytedance.bdp.bdpplatform.so.AppbrandSoInstaller;
import com.bytedance.bdp.bdpplatform.so.InstallEventReporter;
import com.lynx.tasm.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.io.File;

public class OneCardInitConfigServiceImpl extends BdpLynxProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public d getEnvironment() {
        // When PatchProxy reports a patch for this method, the call goes to accessDispatch and the
        // body below is skipped; the same guard opens the loader callback.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7186, new Class[0], d.class)) {
            return (d) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7186, new Class[0], d.class);
        }
        // A new loader is created on each call; its only link to this service is the outer
        // reference that loadSo is called through.
        return new d() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(String soName) {
                if (!PatchProxy.isSupport(new Object[]{soName}, this, changeQuickRedirect, false, 7187, new Class[]{String.class}, Void.TYPE)) {
                    BdpUtils.logDebug("OneCardInitConfigServiceImpl", "OneCard 加载So：" + soName);
                    // This path skips System.loadLibrary entirely, so the library has to be
                    // present already in the installer's directory.
                    if (AppbrandHelper.appbrandSoCrop()) {
                        OneCardInitConfigServiceImpl.this.loadSo(soName);
                        return;
                    }
                    try {
                        System.loadLibrary(soName);
                    } catch (Throwable th) {
                        AppBrandLogger.e("OneCardInitConfigServiceImpl", th);
                    }
                } else {
                    PatchProxy.accessDispatch(new Object[]{soName}, this, changeQuickRedirect, false, 7187, new Class[]{String.class}, Void.TYPE);
                }
            }
        };
    }

    private void loadSo(String soName) {
        Application application = AppbrandManager.getInstance().getApplication();
        // System.mapLibraryName adds the platform prefix and suffix, so soName foo becomes
        // libfoo.so inside the install directory.
        String absolutePath = new File(AppbrandSoInstaller.getInstallDir(application), System.mapLibraryName(soName)).getAbsolutePath();
        try {
            System.load(absolutePath);
        } catch (Throwable th) {
            // Besides logging, a failure here reports an error status event carrying the full
            // path; the loadLibrary branch only logs.
            InstallEventReporter.reportStatusWithDetail("mp_pangolin_load_so", "error", absolutePath);
            AppBrandLogger.e("OneCardInitConfigServiceImpl", th);
        }
    }
}

/*
 * Eagerly created singleton that wraps two AppbrandHelper process operations. Preloading an empty
 * process happens only once AppbrandSoManager reports the so as ready, while killing all mini apps
 * happens unconditionally.
 */
package com.bytedance.pangolin.empower.appbrand;

import com.bytedance.bdp.bdpplatform.helper.AppbrandHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppbrandProcessManager {
    // Robust hot-patch redirect; when a patch is loaded, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created when the class is initialised, and the private constructor blocks other instances,
     * so getInstance always returns this same object.
     */
    private static final AppbrandProcessManager instance = new AppbrandProcessManager();

    private AppbrandProcessManager() {

    }

    public static AppbrandProcessManager getInstance() {
        return instance;
    }

    public void preLoadEmptyProcess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18123, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18123, new Class[0], void.class);
            return;
        }
        // Without the ready check, preloading could start before the so is installed; when the
        // check fails, the call does nothing and reports nothing.
        if (AppbrandSoManager.isAppbrandSoReady()) {
            AppbrandHelper.preLoadEmptyProcess();
        }
    }

    public void killAllMiniApp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18124, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18124, new Class[0], void.class);
            return;
        }
        // This call has no readiness guard, unlike preLoadEmptyProcess.
        AppbrandHelper.killAllMiniApp();
    }

}

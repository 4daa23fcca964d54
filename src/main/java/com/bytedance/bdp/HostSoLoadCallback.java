/*
 * Answers HeliumApp's requests to load a native library through the host. The requested name is
 * logged, then passed to HostDependManager's loadSo together with a SoLoadCallbacks.Callback2
 * instance.
 */
package com.bytedance.bdp;

import com.he.HeliumApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.host.HostDependManager;

public class HostSoLoadCallback implements HeliumApp.LoadSoInHostCallback {
    /**
     * Patch hook: when PatchProxy.isSupport succeeds, loadSoInHost hands its arguments to the
     * patch and returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    HostSoLoadCallback(MiniGameActivity miniGameActivity) {
    }

    @Override
    public void loadSoInHost(String name, HeliumApp.LoadSoCallback loadSoCallback) {
        if (PatchProxy.isSupport(new Object[]{name, loadSoCallback}, this, changeQuickRedirect, false, 4268, new Class[]{String.class, HeliumApp.LoadSoCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, loadSoCallback}, this, changeQuickRedirect, false, 4268, new Class[]{String.class, HeliumApp.LoadSoCallback.class}, Void.TYPE);
            return;
        }
        // The name is logged under the TTAppbrandGameActivity tag before the request reaches the
        // host.
        AppBrandLogger.d("TTAppbrandGameActivity", name);
        HostDependManager.getInstance().loadSo(name, new SoLoadCallbacks.Callback2() {
        });
    }
}

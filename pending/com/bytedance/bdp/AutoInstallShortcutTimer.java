/*
 * Forwards app foreground and background events to an AutoShortcutInstaller: returning to the
 * foreground resumes it, and going to the background queues a pause message for it.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.manager.ForegroundManager;
import com.tt.miniapphost.AppBrandLogger;

public final class AutoInstallShortcutTimer extends ForegroundManager.ForegroundListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AutoShortcutInstaller shortcutInstaller;

    AutoInstallShortcutTimer(AutoShortcutInstaller autoShortcutInstaller) {
        this.shortcutInstaller = autoShortcutInstaller;
    }

    @Override
    public void onForeground() {
        // When PatchProxy reports a Robust patch for this method, the patched code runs and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3875, new Class[0], Void.TYPE);
            return;
        }
        AppBrandLogger.i("AutoInstallShortcutTimer", "app onForeground");
        // The resume call is made directly on the installer, which is set once in the constructor.
        this.shortcutInstaller.resume();
    }

    @Override
    public void onBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3874, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3874, new Class[0], Void.TYPE);
            return;
        }
        AppBrandLogger.i("AutoInstallShortcutTimer", "app onBackground");
        // Pausing goes through the installer's static message sender rather than a direct call.
        AutoShortcutInstaller.sendPauseMessage(this.shortcutInstaller);
    }
}

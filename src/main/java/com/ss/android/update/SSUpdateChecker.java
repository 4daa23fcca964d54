/*
 * Implements UpdateChecker by forwarding to the UpdateManager singleton. The constructor fetches
 * the instance once, and each interface method passes its call on to the manager method of the
 * same name, returning the result unchanged. Before forwarding, each method lets PatchProxy run an
 * installed patch in its place.
 */
package com.ss.android.update;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SSUpdateChecker implements UpdateChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    private UpdateManager updateManager;

    public SSUpdateChecker() {
        // The instance is taken once at construction and kept for later calls, so every call from
        // this checker goes to that same manager.
        updateManager = UpdateManager.getInstance();
    }

    @Override
    public boolean isUpdateEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34655, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34655, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // The flags come from the manager on every call, not from any cached copy here, so
            // they reflect its current state.
            return this.updateManager.isUpdateEnabled();
        }
    }

    @Override
    public boolean isSilentCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34656, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34656, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return this.updateManager.isSilentCheck();
        }
    }

    @Override
    public boolean isUpdateDialogShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34657, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34657, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return this.updateManager.isUpdateDialogShown();
        }
    }

    @Override
    public void startUpdate(Context context, String version, String files) {
        if (PatchProxy.isSupport(new Object[]{context, version, files}, this, changeQuickRedirect, false, 34658, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, version, files}, this, changeQuickRedirect, false, 34658, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else {
            // Context, version and files are passed through untouched, and the manager does all of
            // the update work.
            this.updateManager.startUpdate(context, version, files);
        }
    }
}

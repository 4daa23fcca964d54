/*
 * Runs when an image upload for a share has taken too long. If the controller has no activity
 * reference, or that reference's get() yields true, the pending uploadTask is told it timed out
 * and is dropped, so the share can proceed without waiting for the upload.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

public class ShareUploadTimeoutTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShareController2 controller;

    ShareUploadTimeoutTask(ShareController2 shareController2) {
        this.controller = shareController2;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8488, new Class[0], Void.TYPE);
        } else if (this.controller.activityRef == null || this.controller.activityRef.get()) {
            if (this.controller.uploadTask != null) {
                this.controller.uploadTask.onTimeout();
                // Clearing the task means a repeated run finds null and does not call onTimeout a
                // second time.
                this.controller.uploadTask = null;
                AppBrandLogger.d("ApiShareBaseCtrl", "upload img timeout, forward...");
            }
        }
    }
}

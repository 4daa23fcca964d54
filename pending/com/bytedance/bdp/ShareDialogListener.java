/*
 * Handles share panel events for a ShareController2 and reads and writes the controller's fields
 * directly. A cancel is passed straight to the controller. A click with the same share type and
 * recreate flag, after a share has already started, posts recreateShare to the main handler
 * instead of starting again. Any other click records the click time, starts the share monitor,
 * stores the type and flag, and then starts the upload either at once or after the dialog is
 * dismissed.
 */
package com.bytedance.bdp;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tt.miniapphost.AppbrandContext;
import com.tt.option.share.OnShareDialogEventListener;

public class ShareDialogListener implements OnShareDialogEventListener {

  final ShareController2 controller;

  ShareDialogListener(ShareController2 controller) {
    this.controller = controller;
  }

  @Override
  public void onCancel() {
    this.controller.onShareCancel();
  }

  @Override
  public void onItemClick(final String shareType, final boolean canRecreate) {
    //same shareType and recreate flag while share already started: share again
    if (TextUtils.equals(shareType, controller.shareInfo.shareType) &&
        controller.canRecreate == canRecreate &&
        controller.shareStarted != null && controller.shareStarted.get()) {
      AppbrandContext.mainHandler.post(new Runnable() {
        @Override
        public void run() {
          controller.recreateShare(controller.shareInfo);
        }
      });
      return;
    }
    controller.clickTime = SystemClock.uptimeMillis();


    controller.shareMonitor.start(shareType, ShareController2.shareScene, controller.clickTime, controller.getShareParams());
    controller.shareInfo.shareType = shareType;
    controller.canRecreate = canRecreate;
    // If no share has started one second after the click, the monitor started above is cancelled.
    AppbrandContext.mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (controller.shareStarted != null && !controller.shareStarted.get()) {
          controller.shareMonitor.cancel();
        }
      }
    }, 1000);
    if (controller.waitDismiss != null && controller.waitDismiss.get()) {
      controller.dismissCallback = new ShareController2.ShareDismissCallback() {
        @Override
        public void onDismiss() {
          controller.startUpload();
        }
      };
      // the upload also starts after 6 seconds without waiting for the dismiss callback
      AppbrandContext.mainHandler.postDelayed(
          new ShareUploadTimeoutTask(controller), 6000);
    } else {
      controller.startUpload();
    }
  }
}

/*
 * Receives the outcome of one share-info request and writes it back into the ShareController2 that
 * issued it. Each of the three outcomes clears the host's requesting flag, then runs and drops the
 * host's pendingCallback, so a waiting caller is released on success, failure or exception alike.
 * onSuccess and onFail also report the result, using startTime and the host's report extras;
 * onError reports nothing.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.option.share.ShareInfoModel;

public class ShareInfoCallback implements ShareInfoListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Start time of the request, passed to reportResult so the report measures from when the request
   * began.
   */
  final long startTime;
  final ShareController2 host;

  ShareInfoCallback(ShareController2 shareController, long startTime) {
    this.host = shareController;
    this.startTime = startTime;
  }

  @Override
  public void onSuccess(ShareInfoModel shareInfoModel) {
    // When PatchProxy reports a redirect for this method, the call is dispatched there and none of
    // the steps below run.
    if (PatchProxy.isSupport(new Object[]{shareInfoModel}, this, changeQuickRedirect, false, 1914,
        new Class[]{ShareInfoModel.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{shareInfoModel}, this, changeQuickRedirect, false, 1914,
          new Class[]{ShareInfoModel.class}, void.class);
      return;
    }
    if (this.host.requesting != null) {
      this.host.requesting.set(false);
    }
    // Only the image URL is taken from the new model; TextUtils.equals treats two nulls as equal,
    // so a null URL in the response overwrites a stored one but two nulls change nothing.
    if (!TextUtils.equals(this.host.shareInfoModel.imageUrl, shareInfoModel.imageUrl)) {
      this.host.shareInfoModel.imageUrl = shareInfoModel.imageUrl;
    }
    BdpProcessUtil.reportResult(ShareController2.eventName, this.startTime, "success", null, this.host.getReportExtra());
    if (this.host.pendingCallback != null) {
      // The callback is nulled right after onFinish, so a later outcome on the same host cannot
      // fire it a second time.
      this.host.pendingCallback.onFinish();
      this.host.pendingCallback = null;
    }
  }

  @Override
  public void onFail(String str) {
    if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 1915,
        new Class[]{String.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 1915,
          new Class[]{String.class}, void.class);
      return;
    }
    if (this.host.requesting != null) {
      this.host.requesting.set(false);
    }
    // Unlike onSuccess, the failure message str is passed as the report detail.
    BdpProcessUtil.reportResult(ShareController2.eventName, this.startTime, "fail", str, this.host.getReportExtra());
    if (this.host.pendingCallback != null) {
      this.host.pendingCallback.onFinish();
      this.host.pendingCallback = null;
    }
  }

  @Override
  public void onError(Exception exc) {
    if (PatchProxy.isSupport(new Object[]{exc}, this, changeQuickRedirect, false, 1916,
        new Class[]{Exception.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{exc}, this, changeQuickRedirect, false, 1916,
          new Class[]{Exception.class}, void.class);
      return;
    }
    // An exception releases the host's flag and callback as the other outcomes do, but it sends no
    // result report.
    if (this.host.requesting != null) {
      this.host.requesting.set(false);
    }
    if (this.host.pendingCallback != null) {
      this.host.pendingCallback.onFinish();
      this.host.pendingCallback = null;
    }
  }
}

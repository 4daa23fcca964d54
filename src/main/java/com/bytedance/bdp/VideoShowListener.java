/*
 * Receives the result of the PangolinAdManager load that GameAdProvider.reportAd starts. After a
 * successful load it asks the same manager to act on the ad in the current activity. After a
 * failed load it hands the request to the host delegate's reportAd through ShowRetryRunnable.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.tt.miniapphost.AdHostDelegate;

public class VideoShowListener implements AdLoadCallback {
  public static ChangeQuickRedirect changeQuickRedirect;
  final GameAdProvider provider;
  final PangolinAdManager adManager;
  final GameAdModel model;
  final AdCallback callback;

  VideoShowListener(GameAdProvider provider, PangolinAdManager adManager, GameAdModel model, AdCallback callback) {
    this.provider = provider;
    this.adManager = adManager;
    this.model = model;
    this.callback = callback;
  }

  @Override
  public void onVideoLoaded(boolean success) {
    if (PatchProxy.isSupport(new Object[]{success ? (byte)1 : 0}, this, changeQuickRedirect, false, 3488, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{success ? (byte)1 : 0}, this, changeQuickRedirect, false, 3488, new Class[]{Boolean.TYPE}, Void.TYPE);
    } else if (success) {
      // A false return from onAdAction becomes onFailure with code 1003 and a fixed message, so a
      // loaded ad can still end in failure.
      if (this.adManager.onAdAction(this.provider.getContext().getCurrentActivity(), this.model)) {
        this.callback.onSuccess();
      } else {
        this.callback.onFailure(1003, "can not operate video ad");
      }
    } else {
      // Same fallback rule as VideoLoadListener: with no delegate the caller gets
      // onContextException and no retry.
      AdHostDelegate dispatcher = this.provider.getHostDelegate();
      if (dispatcher != null) {
        TaskExecutor.postTask(new ShowRetryRunnable(this, dispatcher));
      } else {
        this.callback.onContextException();
      }
    }

  }
}

/*
 * Receives the result of the PangolinAdManager load that GameAdProvider.showAd starts, and settles
 * the caller's AdCallback. A successful load marks the model loaded; a failed one retries through
 * the host delegate.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.tt.miniapphost.AdHostDelegate;

import org.json.JSONObject;

public class VideoLoadListener implements AdLoadCallback {
  public static ChangeQuickRedirect changeQuickRedirect;
  final GameAdProvider provider;
  final PangolinAdManager adManager;
  final GameAdModel model;
  final AdCallback callback;

  VideoLoadListener(GameAdProvider provider, PangolinAdManager adManager, GameAdModel model, AdCallback callback) {
    this.provider = provider;
    this.adManager = adManager;
    this.model = model;
    this.callback = callback;
  }

  @Override
  public void onVideoLoaded(boolean success) {
    if (PatchProxy.isSupport(new Object[]{success ? (byte)1 : 0}, this, changeQuickRedirect, false, 3486, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{success ? (byte)1 : 0}, this, changeQuickRedirect, false, 3486, new Class[]{Boolean.TYPE}, Void.TYPE);
    } else if (success) {
      // The "loaded" state change is sent with an empty JSON object before onSuccess, so observers
      // of the model see it first.
      this.model.onAdStateChanged("loaded", new JSONObject());
      this.callback.onSuccess();
    } else {
      // The delegate is looked up again at callback time, not reused from the request. If the
      // current activity is no longer a MiniappHostBase, the caller gets onContextException
      // instead of a retry.
      AdHostDelegate delegate = this.provider.getHostDelegate();
      if (delegate != null) {
        TaskExecutor.postTask(new LoadRetryRunnable(this, delegate));
      } else {
        this.callback.onContextException();
      }
    }

  }
}

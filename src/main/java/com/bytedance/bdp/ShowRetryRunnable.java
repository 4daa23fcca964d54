/*
 * VideoShowListener posts this task to TaskExecutor after a failed video load; it passes the same
 * model and callback on to the host delegate's reportAd.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.tt.miniapphost.AdHostDelegate;

public class ShowRetryRunnable implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;
  final VideoShowListener listener;
  final AdHostDelegate delegate;

  ShowRetryRunnable(VideoShowListener listener, AdHostDelegate delegate) {
    this.listener = listener;
    this.delegate = delegate;
  }

  @Override
  public void run() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3489, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3489, new Class[0], Void.TYPE);
    } else {
      // Model and callback are read from the listener when the task runs, not copied; both are
      // final fields there.
      this.delegate.reportAd(this.listener.model, this.listener.callback);
    }
  }
}

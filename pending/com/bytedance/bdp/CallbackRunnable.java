/*
 * Defers a call to CallbackDispatcher.runCallback with the stored dispatcher and callback, so that
 * call can be posted to anything that runs Runnables; run first lets a loaded Robust patch take
 * over and skip the original body.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CallbackRunnable implements Runnable {

  public static ChangeQuickRedirect changeQuickRedirect;

  final CallbackDispatcher owner;
   final CallbackHost.Callback2 callback;

  CallbackRunnable(CallbackDispatcher owner, CallbackHost.Callback2 callback) {
    super();
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void run() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3655,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3655,
          new Class[0], Void.TYPE);
      return;
    }
    CallbackDispatcher.runCallback(owner, callback);
  }
}

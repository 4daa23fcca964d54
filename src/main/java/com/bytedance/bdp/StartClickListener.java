/*
 * Click handler bound to a ModalDialog that notifies the dialog's cancel callback, if one is set,
 * and then starts its hide animation.
 */
package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StartClickListener implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  final ModalDialog host;

  StartClickListener(ModalDialog host2) {
    this.host = host2;
  }

  @Override
  public void onClick(View v) {
    if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 4611,
        new Class[] {View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 4611,
          new Class[] {View.class}, Void.TYPE);
      return;
    }
    // The callback is optional; the hide animation starts in both cases, after the callback
    // returns.
    if (this.host.cancelCallback != null) {
      this.host.cancelCallback.onCancel();
    }
    this.host.hideAnimatorSet.start();
  }

}

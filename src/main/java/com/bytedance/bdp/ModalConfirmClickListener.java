/*
 * Click handler for a ModalDialog's confirm control. It runs the dialog's confirmCallback when one
 * is set, then starts the dialog's hideAnimatorSet. A null callback is allowed, and the click then
 * only plays the hide animation.
 */
package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ModalConfirmClickListener implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;

  final ModalDialog panel;

  ModalConfirmClickListener(final ModalDialog panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(final View v) {
    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4810, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4810, new Class[]{View.class}, Void.TYPE);
      return;
    }

    if (panel.confirmCallback != null) {
      panel.confirmCallback.onConfirm();
    }
    // The callback has already returned by the time the hide animation starts.
    panel.hideAnimatorSet.start();
  }
}

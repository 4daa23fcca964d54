/*
 * Click handler that closes a ConfirmDialog and then tells the dialog's dismiss listener, if one
 * is set, that the dialog was dismissed.
 */
package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DismissClickListener2 implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  final ConfirmDialog dialog;

  DismissClickListener2(ConfirmDialog confirmDialog) {
    this.dialog = confirmDialog;
  }

  @Override
  public void onClick(View view) {
    // When a Robust patch is loaded for this method, PatchProxy forwards the call there and the
    // body below is skipped.
    if (PatchProxy.isSupport(
        new Object[] {view},
        this,
        changeQuickRedirect,
        false,
        7548,
        new Class[] {View.class},
        void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {view},
          this,
          changeQuickRedirect,
          false,
          7548,
          new Class[] {View.class},
          void.class);
    } else {
      // The dialog is dismissed before the callback runs; the listener field is cast to
      // DismissCallback, so any other object stored there throws ClassCastException.
      this.dialog.dismiss();
      if (this.dialog.dismissListener != null) {
        ((DialogCallbacks.DismissCallback) this.dialog.dismissListener).onDismissed();
      }
    }
  }
}

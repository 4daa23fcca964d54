package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that shows the owner's dialog when executed.
 */
public class ShowDialogTask implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;
  final PreEditManager owner;

  ShowDialogTask(PreEditManager preEditManager) {
    this.owner = preEditManager;
  }

  @Override
  public void run() {
    if (PatchProxy.isSupport(
        new Object[] {},
        this,
        changeQuickRedirect,
        false,
        7558,
        new Class[] {},
        Void.TYPE)) {
      PatchProxy.accessDispatch(
          new Object[] {},
          this,
          changeQuickRedirect,
          false,
          7558,
          new Class[] {},
          Void.TYPE);
    } else {
      // owner.dialog must already be set when this runs, or show throws NullPointerException.
      this.owner.dialog.show();
    }
  }
}

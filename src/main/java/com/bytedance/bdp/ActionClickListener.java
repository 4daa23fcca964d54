package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler for a ActionDialogBase button. It dismisses the owner dialog first and then calls
 * build on the same dialog.
 */
public class ActionClickListener implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  final ActionDialogBase owner;
  
  ActionClickListener(ActionDialogBase dialog) {
    this.owner = dialog;
  }
  
  @Override
  public void onClick(View paramView) {
    if (PatchProxy.isSupport(new Object[] { paramView }, this, changeQuickRedirect, false, 6775, new Class[] { View.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { paramView }, this, changeQuickRedirect, false, 6775, new Class[] { View.class }, void.class);
      return;
    } 
    this.owner.dismiss();
    this.owner.build();
  }
}

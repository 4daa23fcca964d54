/*
 * Click listener that dismisses the dialog it was given, on every click of the view.
 */
package com.bytedance.bdp;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
  final DismissableDialog dialog;

  DismissClickListener(DismissableDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}

package com.bytedance.bdp;

import android.view.View;

/**
 * The confirm button of an action dialog: dismisses it, then hands the choice on (onConfirm).
 */
public final class ConfirmClickListener implements View.OnClickListener {
    final BaseActionDialog dialog;

    ConfirmClickListener(BaseActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        dialog.onConfirm();
    }
}

package com.bytedance.bdp;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * The confirm button of an action dialog: dismisses it, then hands the choice on (build); of
 * a modal dialog: starts its exit animation (which dismisses it) and tells the callback.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    final ActionDialogBase dialog;
    final DialogUtils.ModalCallback modalCallback;
    final AnimatorSet exitAnimator;

    ConfirmClickListener(ActionDialogBase dialog) {
        this(dialog, null, null);
    }

    ConfirmClickListener(DialogUtils.ModalCallback modalCallback, AnimatorSet exitAnimator) {
        this(null, modalCallback, exitAnimator);
    }

    private ConfirmClickListener(ActionDialogBase dialog, DialogUtils.ModalCallback modalCallback, AnimatorSet exitAnimator) {
        this.dialog = dialog;
        this.modalCallback = modalCallback;
        this.exitAnimator = exitAnimator;
    }

    @Override
    public void onClick(View view) {
        if (modalCallback != null) {
            exitAnimator.start();
            modalCallback.onConfirm();
            return;
        }
        dialog.dismiss();
        dialog.build();
    }
}

package com.bytedance.bdp;

import android.animation.AnimatorSet;
import android.content.DialogInterface;
import android.view.View;

import java.util.LinkedHashMap;

/**
 * A cancel button: on the permission dialog every scope asked for is answered "auth deny"; on an
 * action dialog the dialog is dismissed and its cancel listener told; on a modal dialog its exit
 * animation (which dismisses it) starts and its callback is told.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    final LinkedHashMap<Integer, Boolean> asked;
    final LinkedHashMap<Integer, String> results;
    final PermissionCallback callback;
    final ActionDialogBase actionDialog;
    DialogUtils.ModalCallback modalCallback;
    AnimatorSet exitAnimator;

    CancelClickListener(ActionDialogBase actionDialog) {
        this.asked = null;
        this.results = null;
        this.callback = null;
        this.actionDialog = actionDialog;
    }

    CancelClickListener(DialogUtils.ModalCallback modalCallback, AnimatorSet exitAnimator) {
        this((ActionDialogBase) null);
        this.modalCallback = modalCallback;
        this.exitAnimator = exitAnimator;
    }

    CancelClickListener(LinkedHashMap<Integer, Boolean> asked, LinkedHashMap<Integer, String> results,
                        PermissionCallback callback) {
        this.asked = asked;
        this.results = results;
        this.callback = callback;
        this.actionDialog = null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (Integer id : asked.keySet()) {
            results.put(id, "auth deny");
        }
        callback.onResult(results);
    }

    @Override
    public void onClick(View view) {
        if (modalCallback != null) {
            exitAnimator.start();
            modalCallback.cancel();
            return;
        }
        actionDialog.dismiss();
        actionDialog.notifyCancel();
    }
}

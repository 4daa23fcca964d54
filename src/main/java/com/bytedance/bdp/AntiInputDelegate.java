/*
 * Shows the real-name verification input dialog and routes its outcome back to a LoginListener.
 * showVerifyDialog builds the dialog and keeps it in inputDialog. It attaches a
 * VerifyOverCallback, which clears that field and calls invokeCallback when verification ends.
 * Unless the source is payment, the confirm button opens an exit confirmation. invokeCallback
 * delivers the result and then releases the given pause flag, unless AntiHealthUtil is already
 * marked initialized.
 */
package com.bytedance.bdp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tt.miniapp.game.health.ui.AbsDialog;
import com.tt.miniapp.game.health.ui.AntiAddictionDialogHelper;
import com.tt.miniapp.game.health.ui.dialog.verifyinput.VerifyInputDialog;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONObject;

/**
 * Description: 实名信息填写对话框
 */
public class AntiInputDelegate extends AbsDialogHandler {

    /**
     * Set by showVerifyDialog and cleared by VerifyOverCallback when verification ends, so it is
     * non-null only while a shown dialog has not finished verifying.
     */
    VerifyInputDialog inputDialog;

    public AntiInputDelegate(AntiAddictionDialogHelper dialogService) {
        super(dialogService);
    }

    final void invokeCallback(final byte flag, LoginListener listener, int code, JSONObject data) {
        try {
            if (listener != null) {
                listener.onResult(code, data);
            }
        } catch (Throwable e) {
            AppBrandLogger.eWithThrowable("AntiInputDelegate", "verifyOver runOnDismiss EXP", e);
        } finally {
            if (!AntiHealthUtil.initialized) {
                AntiAddictionManager.getInst().removePauseFlag(flag);
            }
        }
    }

    public void invokeCallbackWithCode(final byte flag, LoginListener listener, int code) {
        invokeCallback(flag, listener, code, null);
    }

    public boolean checkInput(boolean isLog, int key) {
        VerifyInputDialog dialog = inputDialog;
        // With no active dialog there is nothing to check, so the input counts as invalid.
        if (dialog == null) {
            return false;
        }
        return dialog.checkInput(isLog, key);
    }

    public AbsDialog showVerifyDialog(
            FragmentActivity activity,
            final String uid,
            CharSequence leftBtnTxt,
            final String source,
            final byte flag,
            final LoginListener listener
    ) {
        VerifyInputDialog verifyInputDialog = new VerifyInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_UID", uid);
        bundle.putByte("key_close_setting", (byte) 0);
        bundle.putCharSequence("KEY_L_BTN_TXT", leftBtnTxt);
        bundle.putString("KEY_FROM", source);
        verifyInputDialog.setArguments(bundle);

        this.inputDialog = verifyInputDialog;
        verifyInputDialog.setOnVerifyListener(
                new VerifyOverCallback(this, verifyInputDialog, flag, listener)
        );
        this.inputDialog.setOnConfirmListener(new AbsDialog.OnButtonClickListener() {
            @Override
            public void onClick(final AbsDialog dialog) {
                // For the payment source the confirm button only dismisses the dialog, without
                // asking for confirmation.
                if ("payment".equals(source)) {
                    if (dialog != null) {
                        dialog.dismissAllowingStateLoss();
                    }
                    return;
                }
                // The follow-up callbacks act on the verify dialog, not on the dialog they are invoked with
                dialogHelper.showExitConfirm(dialog, !TextUtils.isEmpty(uid), source, new AbsDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(AbsDialog followUpDialog) {
                        // Leaving from the duration source marks AntiHealthUtil initialized, which
                        // also stops invokeCallback from removing pause flags afterwards.
                        if ("duration".equals(source)) {
                            AntiHealthUtil.markInitialized();
                        }
                        if (dialog != null) {
                            dialog.dismissAllowingStateLoss();
                        }
                    }
                }, new AbsDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(AbsDialog followUpDialog) {
                        if (dialog != null) {
                            // The other choice in the exit confirmation shows the verify dialog
                            // again.
                            dialog.showAgain();
                        }
                    }
                });
            }
        }).show(activity);

        AntiHealthUtil.reportCertFillShow(source);
        return inputDialog;
    }
}

/*
 * Handles the exit button of the verify-guide prompt by asking the controller's dialog helper to
 * show an exit confirmation. ExitConfirmListener handles leaving and ContinueVerifyListener
 * handles staying. This listener holds the guide's state: the login flag, start type,
 * LoginListener, api flag, prompt dialog and verify click handler. Those two listeners read that
 * state back through their outer field.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.game.health.ui.AbsDialog;
import com.tt.miniapp.game.health.ui.dialog.PromptDialog;

public class VerifyGuideListener implements AbsDialog.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AbsDialog.OnClickListener clickListener;
    final PromptDialog dialog;
    final HealthGuideController controller;
    final boolean isApi;
    final boolean isLogin;
    final LoginListener listener;
    final String startType;

    VerifyGuideListener(HealthGuideController healthGuideController, boolean isLogin, String startType, LoginListener loginListener, boolean isApi, PromptDialog promptDialog, AbsDialog.OnClickListener clickListener) {
        this.controller = healthGuideController;
        this.isLogin = isLogin;
        this.startType = startType;
        this.listener = loginListener;
        this.isApi = isApi;
        this.dialog = promptDialog;
        this.clickListener = clickListener;
    }

    public void onClick(AbsDialog absDialog) {
        if (PatchProxy.isSupport(new Object[]{absDialog}, this, changeQuickRedirect, false, 1882, new Class[]{AbsDialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{absDialog}, this, changeQuickRedirect, false, 1882, new Class[]{AbsDialog.class}, Void.TYPE);
            return;
        }
        // Both child listeners are given this instance, so they act on the same prompt dialog and
        // LoginListener as the guide that opened them.
        this.controller.dialogHelper.showExitConfirm(absDialog, this.isLogin, this.startType, new ExitConfirmListener(this), new ContinueVerifyListener(this));
    }
}

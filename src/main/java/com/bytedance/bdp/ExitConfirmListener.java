/*
 * Handles the exit button of the exit-confirm dialog opened from the verify guide. It reports
 * result 2 to the guide's LoginListener and, unless the guide was started by the api, marks
 * AntiHealthUtil initialized. It then dismisses the guide's prompt dialog, reading all of this
 * state from the VerifyGuideListener it was built with.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.game.health.ui.AbsDialog;

public class ExitConfirmListener implements AbsDialog.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VerifyGuideListener outer;

    ExitConfirmListener(VerifyGuideListener verifyGuideListener) {
        this.outer = verifyGuideListener;
    }

    public void onClick(AbsDialog absDialog) {
        if (PatchProxy.isSupport(new Object[]{absDialog}, this, changeQuickRedirect, false, 1883, new Class[]{AbsDialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{absDialog}, this, changeQuickRedirect, false, 1883, new Class[]{AbsDialog.class}, Void.TYPE);
            return;
        }
        AntiHealthUtil.notifyResult(this.outer.listener, 2);
        if (!this.outer.isApi) {
            AntiHealthUtil.markInitialized();
        }
        this.outer.dialog.dismissAllowingStateLoss();
    }
}

/*
 * Handles the continue button of the exit-confirm dialog opened from the verify guide. If the
 * guide's user is not logged in, it first reopens the guide's prompt dialog. In every case it then
 * runs the guide's shared verify click handler on that prompt, so continuing acts like pressing
 * verify.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.game.health.ui.AbsDialog;

public class ContinueVerifyListener implements AbsDialog.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VerifyGuideListener outer;

    ContinueVerifyListener(VerifyGuideListener verifyGuideListener) {
        this.outer = verifyGuideListener;
    }

    public void onClick(AbsDialog absDialog) {
        if (PatchProxy.isSupport(new Object[]{absDialog}, this, changeQuickRedirect, false, 1884, new Class[]{AbsDialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{absDialog}, this, changeQuickRedirect, false, 1884, new Class[]{AbsDialog.class}, Void.TYPE);
            return;
        }
        if (!this.outer.isLogin) {
            this.outer.dialog.showAgain();
        }
        this.outer.clickListener.onClick(this.outer.dialog);
    }
}

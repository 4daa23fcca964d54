/*
 * Animator listener that dismisses the given ModalDialog when an animation ends, after the
 * adapter's default onAnimationEnd has run.
 */
package com.bytedance.bdp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogDismissListener extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ModalDialog dialog;

    DialogDismissListener(ModalDialog modalDialog) {
        this.dialog = modalDialog;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 5265, new Class[]{Animator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 5265, new Class[]{Animator.class}, Void.TYPE);
            return;
        }
        super.onAnimationEnd(animator);
        // Dismissal waits for the animation's end, so the dialog stays visible for the whole run.
        this.dialog.dismiss();
    }
}

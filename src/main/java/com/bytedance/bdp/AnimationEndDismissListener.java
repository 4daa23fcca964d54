/*
 * Closes a Dialog when an animation ends: the listener keeps the dialog given to its constructor
 * and calls dismiss on it in onAnimationEnd, after the adapter's own handling.
 */
package com.bytedance.bdp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AnimationEndDismissListener extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Dialog dialog;

     AnimationEndDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With a Robust patch installed for this method, PatchProxy runs the patch and the dismiss
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7893, new Class[]{Animator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7893, new Class[]{Animator.class}, Void.TYPE);
            return;
        }
        super.onAnimationEnd(animation);
        this.dialog.dismiss();
    }
}

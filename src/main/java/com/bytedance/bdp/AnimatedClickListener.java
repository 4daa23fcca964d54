/*
 * Click handler that first cancels the modal callback it was given, if there is one, and then
 * starts the animator set.
 */
package com.bytedance.bdp;

import android.animation.AnimatorSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AnimatedClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AnimatorSet animator;
    final DialogUtils.ModalCallback cancellable;

    AnimatedClickListener(DialogUtils.ModalCallback modalCallback, AnimatorSet animatorSet) {
        this.cancellable = modalCallback;
        this.animator = animatorSet;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8322, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8322, new Class[]{View.class}, Void.TYPE);
            return;
        }
        DialogUtils.ModalCallback modalCallback = this.cancellable;
        // The callback may be null, and then the click only starts the animation.
        if (modalCallback != null) {
            modalCallback.cancel();
        }
        // The animator is started after the cancel, so any cancel-side effects happen before the
        // animation begins; a null animator would throw here.
        this.animator.start();
    }
}

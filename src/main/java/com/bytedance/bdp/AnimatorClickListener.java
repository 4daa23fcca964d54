/*
 * Ties a dialog confirm action to an animation; the constructor is package-private, so only
 * classes in this package can build it.
 */
package com.bytedance.bdp;

import android.animation.AnimatorSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Notifies the callback on click and starts the animator set.
 */
public final class AnimatorClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DialogUtils.ModalCallback listener;
    final AnimatorSet animatorSet;

    AnimatorClickListener(DialogUtils.ModalCallback modalCallback, AnimatorSet animatorSet) {
        this.listener = modalCallback;
        this.animatorSet = animatorSet;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8080, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8080, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The callback is optional, but animatorSet is never checked, so a null set would throw
        // NullPointerException on click.
        if (this.listener != null) {
            this.listener.onConfirm();
        }
        // The animation starts only after onConfirm returns, so an exception thrown by the
        // callback stops it from starting.
        this.animatorSet.start();
    }
}

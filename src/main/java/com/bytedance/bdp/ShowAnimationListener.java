/*
 * Starts a prepared AnimatorSet when the dialog it is attached to is shown. The animator is given
 * once in the package-private constructor and started on every onShow call a patch does not take;
 * the dialog argument is not used.
 */
package com.bytedance.bdp;

import android.animation.AnimatorSet;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShowAnimationListener implements DialogInterface.OnShowListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final AnimatorSet animator;

    ShowAnimationListener(AnimatorSet animator) {
        this.animator = animator;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 7712, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 7712, new Class[]{DialogInterface.class}, Void.TYPE);
        } else {
            this.animator.start();
        }
    }
}

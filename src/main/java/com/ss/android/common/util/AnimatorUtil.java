/*
 * Slides a view down from above its resting position while fading it in, or back up while fading
 * it out, both in 360 ms with one shared decelerate interpolator on the view's property animator.
 * Slide-in makes the view VISIBLE when the animation starts; slide-out makes it INVISIBLE when it
 * ends, so the view keeps its layout space while hidden.
 */
package com.ss.android.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimatorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One instance serves both animations; decelerating slows the motion as it nears its target.
     */
    private static final Interpolator sInterpolator = new DecelerateInterpolator();

    private AnimatorUtil() {
    }

    public static void animateTopSlideIn(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 45105, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 45105, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A null view is ignored.
        if (view == null) {
            return;
        }
        // Ensure view is off screen before animating
        if (view.getVisibility() != View.VISIBLE && view.getAlpha() != 0) {
            view.setAlpha(0);
            view.setTranslationY(-view.getHeight());
        }
        view.animate().alpha(1).translationY(0).setDuration(360).setInterpolator(sInterpolator)
                .setListener(new AnimatorListenerAdapter() {

                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 45107, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 45107, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }
                        // Visibility is set at start so the fade-in can be seen.
                        view.setVisibility(View.VISIBLE);
                    }
                }).start();
    }

    public static void animateTopSlideOut(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 45106, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 45106, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Lifts the view by its height while fading to 0, e.g. height 120 ends at translationY
        // -120, the same start state animateTopSlideIn's reset produces.
        view.animate().alpha(0).translationY(-view.getHeight()).setDuration(360).setInterpolator(sInterpolator)
                .setListener(new AnimatorListenerAdapter() {

                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 45108, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 45108, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }
                        // INVISIBLE rather than GONE keeps the view's space in the layout after it
                        // slides out.
                        view.setVisibility(View.INVISIBLE);
                    }
                }).start();
    }
}

/*
 * Shows a text view that plays a one-shot exit animation on demand and hides itself when that
 * animation finishes. Each constructor loads the animation resource and falls back to null, in
 * which case showActionAnim does nothing instead of failing. showActionAnim makes the view visible
 * and starts the animation, and the framework's onAnimationEnd callback sets it back to invisible.
 */
package com.ss.android.action;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionAnimView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Animation mAnimation;

    public ActionAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            this.mAnimation = AnimationUtils.loadAnimation(context, R.anim.action_exit);
        } catch (Exception e) {
            this.mAnimation = null;
        }
    }

    public ActionAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            this.mAnimation = AnimationUtils.loadAnimation(context, R.anim.action_exit);
        } catch (Exception e) {
            this.mAnimation = null;
        }
    }

    public ActionAnimView(Context context) {
        super(context);
        // Only this constructor hides the view up front, so views created in code start invisible
        // while inflated ones keep their layout visibility.
        onAnimationEnd();
        try {
            this.mAnimation = AnimationUtils.loadAnimation(context, R.anim.action_exit);
        } catch (Exception e) {
            this.mAnimation = null;
        }
    }

    @Override
    public void onAnimationEnd() {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the local body is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32799, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32799, new Class[0], Void.TYPE);
            return;
        }
        // 4 is View.INVISIBLE, so the view keeps its layout space after the animation ends.
        setVisibility(4);
    }

    public void showActionAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32800, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32800, new Class[0], Void.TYPE);
        } else if (this.mAnimation != null) {
            // Clearing and resetting first makes a repeated call restart the animation from the
            // beginning rather than resume a running one, and visibility is set before starting so
            // the animation is drawn.
            clearAnimation();
            this.mAnimation.reset();
            setVisibility(0);
            startAnimation(this.mAnimation);
        }
    }
}

/*
 * Fades the detail page's title bar and tool bar in and out together, and also shows or hides each
 * bar directly. toggleBars builds one shared listener pair and, on first use, one 220 ms animator
 * per direction. Before starting the requested animator it cancels the opposite one if that is
 * running. On every frame, both animators write the same alpha to both bars. While a fade runs,
 * setBarsEnabled disables the direct children of both bars; they are re-enabled at the end only if
 * the presenter reports isValid. After a fade-out, a bar whose alpha reached 0 is made INVISIBLE
 * and its alpha is reset to 1.
 */
package com.ss.android.article.base.feature.detail2.v2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;

public class ToolBarHelper {
    /**
     * Robust patch hook: each method first asks PatchProxy.isSupport, and if a patch handles the
     * call, it runs accessDispatch and returns without executing its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    DetailPresenter mPresenter;
    DetailTitleBar mTitleBar;
    DetailToolBar mToolBar;

    /**
     * Both animators stay null until toggleBars first needs them and are reused afterwards, which
     * is why every cancel check tests for null first.
     */
    private ValueAnimator mFadeOutAnimator;
    private ValueAnimator mFadeInAnimator;
    /**
     * These listeners are attached when each animator is created, so toggleBars calls
     * defAnimationListener before building either animator.
     */
    private Animator.AnimatorListener mFadeInAnimatorListener;
    private Animator.AnimatorListener mFadeOutAnimatorListener;

    public ToolBarHelper(DetailPresenter presenter, DetailTitleBar titleBar, DetailToolBar toolBar) {
        mPresenter = presenter;
        mTitleBar = titleBar;
        mToolBar = toolBar;
    }

    /**
     * Only creates listeners that are still null, so the repeated calls from toggleBars keep the
     * same objects attached.
     */
    private void defAnimationListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36806, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36806, new Class[0], Void.TYPE);
            return;
        }
        if (this.mFadeInAnimatorListener == null) {
            this.mFadeInAnimatorListener = new Animator.AnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 36811, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 36811, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // Taps are blocked for the whole fade-in. Both bars are forced to VISIBLE (0),
                    // so a bar left INVISIBLE by an earlier fade-out can be seen as its alpha
                    // rises from 0.
                    setBarsEnabled(false);
                    UIUtils.setViewVisibility(mTitleBar, 0);
                    UIUtils.setViewVisibility(mToolBar, 0);
                }

                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 36812, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 36812, new Class[]{Animator.class}, Void.TYPE);
                    } else if (mPresenter.isValid()) {
                        setBarsEnabled(true);
                    }
                }

                // Nothing happens here, because Android's ValueAnimator also calls onAnimationEnd
                // after a cancel of a started animation, so the end logic still runs.
                public void onAnimationCancel(Animator animation) {

                }

                public void onAnimationRepeat(Animator animation) {

                }
            };
        }

        if (this.mFadeOutAnimatorListener == null) {
            this.mFadeOutAnimatorListener = new Animator.AnimatorListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 36813, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 36813, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    setBarsEnabled(false);
                }

                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 36814, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 36814, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    if (mPresenter.isValid()) {
                        setBarsEnabled(true);

                        // Only a bar that actually faded to 0 is hidden. For example, a fade-out
                        // cancelled at alpha 0.4 by toggleBars(false) leaves both bars visible.
                        if (mTitleBar.getAlpha() == 0.0f) {
                            UIUtils.setViewVisibility(mTitleBar, View.INVISIBLE);
                        }

                        if (mToolBar.getAlpha() == 0.0f) {
                            UIUtils.setViewVisibility(mToolBar, View.INVISIBLE);
                        }
                        // Alpha is reset to 1 so that a later setTitleBarVisibility(true) or
                        // setToolBarVisibility(true) shows an opaque bar rather than an invisible
                        // one at alpha 0.
                        mTitleBar.setAlpha(1.0f);
                        mToolBar.setAlpha(1.0f);
                    }
                }

                public void onAnimationCancel(Animator animation) {

                }

                public void onAnimationRepeat(Animator animation) {

                }
            };
        }


    }

    public void toggleBars(boolean hide) {
        // The boolean is boxed as a Byte of 1 or 0 to fill the patch argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(hide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36807, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36807, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        defAnimationListener();

        if (hide) {
            if (mFadeOutAnimator == null) {
                // Values run from 1 down to 0 over 220 ms, so a frame halfway through sets alpha
                // to about 0.5 on both bars.
                mFadeOutAnimator = ValueAnimator.ofFloat(1, 0);
                mFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 36815, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 36815, new Class[]{ValueAnimator.class}, Void.TYPE);
                            return;
                        }
                        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
                        mTitleBar.setAlpha(alpha);
                        mToolBar.setAlpha(alpha);
                    }
                });

                mFadeOutAnimator.setDuration(220);
                mFadeOutAnimator.addListener(this.mFadeOutAnimatorListener);
            }
            // A running fade-in is cancelled so the two animators never write alpha in the same
            // frames. The cancel runs the fade-in's end listener before the fade-out starts.
            if (mFadeInAnimator != null && mFadeInAnimator.isRunning()) {
                mFadeInAnimator.cancel();
            }
            mFadeOutAnimator.start();
        } else {
            if (mFadeInAnimator == null) {
                // This mirrors the fade-out branch with values from 0 up to 1 and the fade-in
                // listener, which makes both bars visible when the animation starts.
                mFadeInAnimator = ValueAnimator.ofFloat(0, 1);
                mFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 36816, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 36816, new Class[]{ValueAnimator.class}, Void.TYPE);
                            return;
                        }
                        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
                        mTitleBar.setAlpha(alpha);
                        mToolBar.setAlpha(alpha);
                    }
                });
                mFadeInAnimator.setDuration(220);
                mFadeInAnimator.addListener(this.mFadeInAnimatorListener);
            }

            // Cancelling a running fade-out runs its end listener first; if the presenter is
            // valid, that listener resets alpha to 1 just before the fade-in drives it from 0.
            if (mFadeOutAnimator != null && mFadeOutAnimator.isRunning()) {
                mFadeOutAnimator.cancel();
            }
            mFadeInAnimator.start();
        }
    }


    public void setTitleBarVisibility(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36808, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36808, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only a fade-out is stopped. Its end listener may set INVISIBLE and alpha 1 before the
        // next line, so the visibility chosen by this call wins. A running fade-in is not
        // cancelled and keeps changing alpha.
        if (mFadeOutAnimator != null && mFadeOutAnimator.isRunning()) {
            mFadeOutAnimator.cancel();
        }

        // false hides the bar with GONE rather than INVISIBLE, unlike the fade-out path.
        UIUtils.setViewVisibility(mTitleBar, show ? View.VISIBLE : View.GONE);
    }


    public void setToolBarVisibility(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36809, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36809, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // This has the same cancel-then-set order as setTitleBarVisibility, applied to the tool
        // bar.
        if (mFadeOutAnimator != null && mFadeOutAnimator.isRunning()) {
            mFadeOutAnimator.cancel();
        }

        UIUtils.setViewVisibility(mToolBar, show ? View.VISIBLE : View.GONE);

    }

    /**
     * Toggles only the direct children of each bar; descendants nested deeper are not visited
     * here. A bar with no children leaves its loop empty.
     */
    void setBarsEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36810, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36810, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        for (int i = 0; i < mTitleBar.getChildCount(); i++) {
            View child = mTitleBar.getChildAt(i);
            child.setEnabled(enable);
        }
        for (int i = 0; i < mToolBar.getChildCount(); i++) {
            View child = mToolBar.getChildAt(i);
            child.setEnabled(enable);
        }
    }
}

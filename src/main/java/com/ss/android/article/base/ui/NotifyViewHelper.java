/*
 * Drives the show and hide animations of a notification view and keeps a list placeholder row in
 * step with it. The placeholder is created once by generateNotifyPlaceHolderView. A show call can
 * grow it to the notify height. Hiding shrinks it back, either at once or through a single
 * reusable ValueAnimator. Scroll events passed to handleViewScorll collapse it when the list
 * leaves a zero top offset, and onDestroy detaches and stops that animator. Most methods first let
 * PatchProxy dispatch to an installed patch and return early when it does.
 */
package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

import com.bytedance.common.utility.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.newmedia.BaseAppData;

public class NotifyViewHelper {
    private final static int SHOW_ANIM_DURATION = 300;
    /**
     * Despite its name, the three-argument showNotifyWithAnim applies this to the notify view's
     * scale and alpha set; the background set uses SHOW_ANIM_DURATION.
     */
    private final static int SHOW_BG_ANIM_DURATION = 30;
    private final static int HIDE_ANIM_DURATION = 200;
    /**
     * Read once from the notify_view_height dimension in pixels; it is the size the placeholder is
     * given when shown and the start value of the hide animator.
     */
    int mNotifyViewHeight;
    /**
     * Shared by every show, hide and scroll path; null until generateNotifyPlaceHolderView runs,
     * which the other methods check for.
     */
    View mNotifyPlaceHolderView;
    /**
     * Built lazily on the first animated hide and reused afterwards, so its listeners stay bound
     * to the placeholder that existed at that moment.
     */
    ValueAnimator mNotifyPlaceHolderViewAnim;
    private Context mContext;

    public NotifyViewHelper(Context context) {
        mContext = context;
        mNotifyViewHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.notify_view_height);
    }

    public View generateNotifyPlaceHolderView() {
        // When PatchProxy reports a patch for this method, identified by the constant, the call
        // goes to the patch and the body below is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41640, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41640, new Class[0], View.class);
        } else if (mNotifyPlaceHolderView == null) {
            mNotifyPlaceHolderView = new View(mContext);
            // Full width (-1 is MATCH_PARENT) and zero height, and GONE, so it takes no space
            // until showPlaceHolderView sizes and reveals it.
            mNotifyPlaceHolderView.setLayoutParams(new AbsListView.LayoutParams(-1, 0));
            mNotifyPlaceHolderView.setVisibility(View.GONE);
            return mNotifyPlaceHolderView;
        } else {
            return mNotifyPlaceHolderView;
        }
    }

    public void hideNotifyWithAnim(View notifyView) {
        if (PatchProxy.isSupport(new Object[]{notifyView}, this, changeQuickRedirect, false, 41641, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{notifyView}, this, changeQuickRedirect, false, 41641, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // The animated path needs both views visible and the placeholder attached to a parent. For
        // example, a visible notify view with a GONE placeholder gives false, and the notify view
        // is hidden at once.
        boolean showHidePlaceHolderViewAnim = notifyView != null && notifyView.getVisibility() == View.VISIBLE && mNotifyPlaceHolderView != null && mNotifyPlaceHolderView.getVisibility() == View.VISIBLE && mNotifyPlaceHolderView.getParent() != null;
        // Runs before the notify view checks; it does nothing when the placeholder is missing or
        // not visible, whatever the flag.
        hidePlaceHolderViewWithAnim(showHidePlaceHolderViewAnim);

        if (notifyView != null && notifyView.getVisibility() == View.VISIBLE) {
            if (!showHidePlaceHolderViewAnim) {
                UIUtils.setViewVisibility(notifyView, View.GONE);
            } else {
                // Slides the view on the Y axis from 0 to -1 times its own height, that is, up by
                // exactly its height, over HIDE_ANIM_DURATION.
                TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
                anim.setDuration(HIDE_ANIM_DURATION);
                anim.setInterpolator(new LinearInterpolator());
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 41651, new Class[]{Animation.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 41651, new Class[]{Animation.class}, Void.TYPE);
                            return;
                        }
                        // Only the animated hide broadcasts TYPE_REFRESH_GUIDE_TOP_SHOW through
                        // CallbackCenter, with an empty payload; the instant hide path sends
                        // nothing.
                        CallbackCenter.notifyCallback(BaseAppData.TYPE_REFRESH_GUIDE_TOP_SHOW, "");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Clearing first drops any show animation still attached, so the slide starts from
                // the view's resting position.
                notifyView.clearAnimation();
                UIUtils.setViewVisibility(notifyView, View.GONE);
                notifyView.startAnimation(anim);
            }
        }
    }

    private void hidePlaceHolderViewWithAnim(boolean showHidePlaceHolderViewAnim) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showHidePlaceHolderViewAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41642, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showHidePlaceHolderViewAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41642, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (mNotifyPlaceHolderView != null && mNotifyPlaceHolderView.getVisibility() == View.VISIBLE) {
            if (!showHidePlaceHolderViewAnim) {
                // Instant collapse: passes 0 where the show path passes mNotifyViewHeight, then
                // hides the row.
                UIUtils.updateLayout(mNotifyPlaceHolderView, -3, 0);
                UIUtils.setViewVisibility(mNotifyPlaceHolderView, View.GONE);
            } else {
                // The first animated hide builds the animator from mNotifyViewHeight down to 0
                // over 200 ms and attaches the placeholder listeners once.
                if (mNotifyPlaceHolderViewAnim == null) {
                    mNotifyPlaceHolderViewAnim = ValueAnimator.ofInt(mNotifyViewHeight, 0).setDuration(HIDE_ANIM_DURATION);
                    mNotifyPlaceHolderViewAnim.addListener(new ValueAnimatorHelper.RemoveViewAnimatorListenerAdapter(mNotifyPlaceHolderView,
                            new ValueAnimatorHelper.OnViewRemoveAnimatorFinishListener()
                            {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void onRemoveAnimatorFinish(View view, Animator animation, boolean isRemoveView)
                                {
                                    if (PatchProxy.isSupport(new Object[]{view, animation, new Byte(isRemoveView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41652, new Class[]{View.class, Animator.class, Boolean.TYPE}, Void.TYPE))
                                    {
                                        PatchProxy.accessDispatch(new Object[]{view, animation, new Byte(isRemoveView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41652, new Class[]{View.class, Animator.class, Boolean.TYPE}, Void.TYPE);
                                        return;
                                    }
                                    // When the adapter reports that it did not remove the view,
                                    // the placeholder is hidden here instead, so it never stays
                                    // visible after the animation.
                                    if (!isRemoveView) {
                                        UIUtils.setViewVisibility(mNotifyPlaceHolderView, View.GONE);
                                    }
                                }
                            }));
                    mNotifyPlaceHolderViewAnim.addUpdateListener(new ValueAnimatorHelper.RemoveViewAnimatorUpdateListener((mNotifyPlaceHolderView)));
                    mNotifyPlaceHolderViewAnim.setInterpolator(new LinearInterpolator());
                } else {
                    // A reused animator is cancelled before start so a collapse already in
                    // progress restarts from the full height.
                    mNotifyPlaceHolderViewAnim.cancel();
                }
                mNotifyPlaceHolderViewAnim.start();
            }
        }
    }

    private void showPlaceHolderView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41643, new Class[0], Void.TYPE);
            return;
        }
        if (mNotifyPlaceHolderView == null) {
            return;
        }
        // Posted to the view's queue, so the resize runs later on the UI thread rather than during
        // the caller's frame.
        mNotifyPlaceHolderView.post(new Runnable()
        {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41653, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41653, new Class[0], Void.TYPE);
                    return;
                }
                // Stops a collapse still running so it cannot keep driving the size after it is
                // restored below.
                if (mNotifyPlaceHolderViewAnim != null) {
                    mNotifyPlaceHolderViewAnim.cancel();
                }

                UIUtils.updateLayout(mNotifyPlaceHolderView, -3, mNotifyViewHeight);
                UIUtils.setViewVisibility(mNotifyPlaceHolderView, View.VISIBLE);
            }
        });
    }

    public void showNotifyWithAnim(View notifyView) {
        if (PatchProxy.isSupport(new Object[]{notifyView}, this, changeQuickRedirect, false, 41644, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{notifyView}, this, changeQuickRedirect, false, 41644, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Defaults to also showing the placeholder.
        showNotifyWithAnim(notifyView, true);
    }

    public void showNotifyWithAnim(View notifyView, boolean needShowPlaceHolderView) {
        if (PatchProxy.isSupport(new Object[]{notifyView, new Byte(needShowPlaceHolderView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41645, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{notifyView, new Byte(needShowPlaceHolderView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41645, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (notifyView == null) {
            return;
        }

        UIUtils.setViewVisibility(notifyView, View.VISIBLE);
        // Grows from 80% to full size around the view's centre over 300 ms; the view is made
        // visible first so the animation is drawn.
        ScaleAnimation anim = new ScaleAnimation(0.80f, 1.0f, 0.80f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(SHOW_ANIM_DURATION);
        anim.setInterpolator(new TTOverShootInterpolar());
        notifyView.clearAnimation();
        notifyView.startAnimation(anim);

        // Callers that manage the list space themselves pass false and leave the placeholder
        // untouched.
        if (needShowPlaceHolderView) {
            showPlaceHolderView();
        }
    }

    public void showNotifyWithAnim(View notifyView, View bg, boolean needShowPlaceHolderView) {
        if (PatchProxy.isSupport(new Object[]{notifyView, bg, new Byte(needShowPlaceHolderView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41646, new Class[]{View.class, View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{notifyView, bg, new Byte(needShowPlaceHolderView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41646, new Class[]{View.class, View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Both views are required; if either is null nothing is shown and the placeholder is left
        // alone.
        if (bg == null || notifyView == null) {
            return;
        }
        UIUtils.setViewVisibility(bg, View.VISIBLE);
        UIUtils.setViewVisibility(notifyView, View.VISIBLE);

        // The notify view is widened from 95% and faded in from 70% opacity, while the background
        // scales from 80% on both axes; both sets start together.
        ObjectAnimator notifyViewScaleX = ObjectAnimator.ofFloat(notifyView, "ScaleX", new float[]{0.95f, 1.0f});
        ObjectAnimator notifyViewAlpha = ObjectAnimator.ofFloat(notifyView, "alpha", new float[]{0.7f, 1.0f});
        ObjectAnimator bgViewScaleY = ObjectAnimator.ofFloat(bg, "ScaleY", new float[]{0.8f, 1.0f});
        ObjectAnimator bgViewScaleX = ObjectAnimator.ofFloat(bg, "ScaleX", new float[]{0.8f, 1.0f});
        notifyViewScaleX.setInterpolator(new AccelerateInterpolator());
        bgViewScaleX.setInterpolator(new TTOverShootInterpolar());
        bgViewScaleY.setInterpolator(new TTOverShootInterpolar());

        AnimatorSet notifyViewAnim = new AnimatorSet();
        notifyViewAnim.playTogether(notifyViewScaleX, notifyViewAlpha);
        AnimatorSet bgAnim = new AnimatorSet();
        bgAnim.playTogether(bgViewScaleX, bgViewScaleY);

        notifyViewAnim.setDuration(SHOW_BG_ANIM_DURATION);
        bgAnim.setDuration(SHOW_ANIM_DURATION);
        notifyViewAnim.start();
        bgAnim.start();

        if (needShowPlaceHolderView) {
            showPlaceHolderView();
        }
    }

    public boolean isNotifyViewGone()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41647, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41647, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True when the placeholder is missing, not visible, or has zero height, for example
        // before layout or after an instant collapse.
        return getPlaceHolderViewHeight() == 0;
    }

    private int getPlaceHolderViewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41648, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41648, new Class[0], Integer.TYPE)).intValue();
        }
        // Uses the laid-out height, which stays 0 until the view has been measured after
        // showPlaceHolderView runs.
        if (mNotifyPlaceHolderView != null && mNotifyPlaceHolderView.getVisibility() == View.VISIBLE) {
            return mNotifyPlaceHolderView.getHeight();
        }
        return 0;
    }

    public void handleViewScorll(PullToRefreshBase<?> refreshView, int l, int t, int oldL, int oldT)
    {
        if (PatchProxy.isSupport(new Object[]{refreshView, new Integer(l), new Integer(t), new Integer(oldL), new Integer(oldT)}, this, changeQuickRedirect, false, 41649, new Class[]{PullToRefreshBase.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshView, new Integer(l), new Integer(t), new Integer(oldL), new Integer(oldT)}, this, changeQuickRedirect, false, 41649, new Class[]{PullToRefreshBase.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (refreshView == null) {
            return;
        }

        // True only on the move from a top offset of exactly 0 to any other value, so continued
        // scrolling does not repeat the collapse.
        boolean scrollToTop = oldT == 0 && t != 0;
        if (scrollToTop) {
            int placeHolderViewHeight = getPlaceHolderViewHeight();
            if (placeHolderViewHeight > 0) {
                // The refresh view is offset by the placeholder height (for example -120 for a
                // 120-pixel row), except while it is in MANUAL_REFRESHING.
                if (refreshView.getState() != PullToRefreshBase.State.MANUAL_REFRESHING) {
                    refreshView.pullOffset(-placeHolderViewHeight);
                }
                // Collapses without animation, matching the single offset applied above.
                hidePlaceHolderViewWithAnim(false);
            }
        }
    }

    /**
     * Static patch hook passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41650, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41650, new Class[0], Void.TYPE);
            return;
        }
        if (mNotifyPlaceHolderViewAnim == null) {
            return;
        }
        // Listeners are removed before cancel, because cancelling an animator notifies its
        // listeners, which would otherwise hide the placeholder during teardown.
        mNotifyPlaceHolderViewAnim.removeAllUpdateListeners();
        mNotifyPlaceHolderViewAnim.removeAllListeners();
        mNotifyPlaceHolderViewAnim.cancel();
    }
}

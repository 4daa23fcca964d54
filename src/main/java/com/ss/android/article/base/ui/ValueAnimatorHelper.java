/*
 * Helpers for collapsing a view by animating its height. The update listener writes each animated
 * Integer into the view's layout params. The listener adapter sets the height to 0 when the
 * animation ends and tells an optional callback whether the run ended or was canceled. Both are
 * meant to be attached to the same ValueAnimator, which must produce Integer values.
 */
package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ValueAnimatorHelper {
    public static class RemoveViewAnimatorListenerAdapter implements Animator.AnimatorListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final View mDismissView;

        private OnViewRemoveAnimatorFinishListener mListener;

        public RemoveViewAnimatorListenerAdapter(View dismissView, OnViewRemoveAnimatorFinishListener listener) {
            mDismissView = dismissView;
            mListener = listener;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 41821, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 41821, new Class[]{Animator.class}, Void.TYPE);
                return;
            }
            // On cancel the height stays where the animation stopped and the callback gets
            // isCanceled true. Animator.cancel also calls onAnimationEnd afterwards, so a canceled
            // run then collapses to 0 and reports again with false. A null listener means no
            // callback.
            if (mListener != null) {
                mListener.onRemoveAnimatorFinish(mDismissView, animation, true);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 41820, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 41820, new Class[]{Animator.class}, Void.TYPE);
                return;
            }
            // The height is forced to 0 before the callback runs, so the listener always sees the
            // view collapsed.
            ViewGroup.LayoutParams lp = mDismissView.getLayoutParams();
            lp.height = 0;
            mDismissView.setLayoutParams(lp);
            if (mListener != null) {
                mListener.onRemoveAnimatorFinish(mDismissView, animation, false);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

    }

    public static class RemoveViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final View mDismissView;
        private final ViewGroup.LayoutParams mLayoutParams;

        public RemoveViewAnimatorUpdateListener(View dismissView) {
            mDismissView = dismissView;
            // The layout params are captured once, and every update writes to this same object.
            // The view must already have layout params when this listener is built.
            mLayoutParams = dismissView.getLayoutParams();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 41822, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 41822, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }
            // The animated value must be an Integer, e.g. from ValueAnimator.ofInt; any other type
            // fails this cast.
            mLayoutParams.height = (Integer) valueAnimator.getAnimatedValue();
            mDismissView.setLayoutParams(mLayoutParams);
        }

    }

    public interface OnViewRemoveAnimatorFinishListener {
        /**
         * isCanceled is true when called from onAnimationCancel and false when called from
         * onAnimationEnd.
         */
        public void onRemoveAnimatorFinish(View dismissView, Animator animation, boolean isCanceled);
    }

}

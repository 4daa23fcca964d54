/*
 * An image view that spins its drawable without pause while it is visible and attached to a
 * window. The rotation is built once in init, shared by all three constructors. It is started when
 * the view is attached while visible and cleared when the view is detached. setVisibility starts
 * or stops it whenever visibility actually changes.
 */
package com.ss.android.ugc.detail.comment.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentLoadingView extends AppCompatImageView {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Created once in init and reused for every start, so no spin state builds up between starts.
	 */
	private Animation mAnimation;

	public CommentLoadingView(Context context) {
		super(context);
		this.init();
	}

	public CommentLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public CommentLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	/**
	 * Type 1 for both pivots is RELATIVE_TO_SELF, so the image turns around its own centre. A
	 * repeat count of -1 means the animation never ends. Linear interpolation over 1000 ms gives
	 * one full turn per second at an even speed.
	 */
	private void init() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53914, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53914, new Class[0], Void.TYPE);
		} else {
			this.mAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
			this.mAnimation.setRepeatCount(-1);
			this.mAnimation.setInterpolator(new LinearInterpolator());
			this.mAnimation.setDuration(1000L);
		}
	}

	public void onAttachedToWindow() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53915, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53915, new Class[0], Void.TYPE);
		} else {
			super.onAttachedToWindow();
			// Zero is View.VISIBLE, so a hidden or gone view is not animated when it is attached.
			if (this.getVisibility() == 0) {
				this.startAnimation(this.mAnimation);
			}

		}
	}

	public void onDetachedFromWindow() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53916, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53916, new Class[0], Void.TYPE);
		} else {
			super.onDetachedFromWindow();
			// Stops the endless rotation once the view leaves the window.
			this.clearAnimation();
		}
	}

	public void setVisibility(int visibility) {
		if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 53917, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 53917, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			// Visibility is read before the change so that calling again with the same value does
			// not restart the turn from 0 degrees.
			int oldVisiblility = this.getVisibility();
			super.setVisibility(visibility);
			if (visibility != oldVisiblility) {
				// Any value other than VISIBLE (0) stops the spin, and only a switch to VISIBLE
				// starts it.
				if (visibility != 0) {
					this.clearAnimation();
				} else {
					this.startAnimation(this.mAnimation);
				}

			}
		}
	}
}

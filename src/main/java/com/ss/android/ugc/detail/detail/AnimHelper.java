/*
 * Plays a zoom-in transition for a view. The view starts over the screen rectangle given by a
 * DesImgInfo and eases back to its own laid-out position and size. The method first computes the
 * scale and offset that make the view cover that rectangle. It then applies them at once and
 * animates them back to identity.
 */
package com.ss.android.ugc.detail.detail;

import android.animation.Animator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.detail.model.DesImgInfo;

public class AnimHelper {
	public static ChangeQuickRedirect changeQuickRedirect;

	public AnimHelper() {
	}

	/**
	 * The view must already be laid out, since its width, height and screen location are read
	 * here. Calls on a zero-sized view fall back to 1 in the scale maths.
	 */
	public static void startZoomUpAnimImmediately(DesImgInfo desInfo, View view, Animator.AnimatorListener listener) {
		if (PatchProxy.isSupport(new Object[]{desInfo, view, listener}, null, changeQuickRedirect, true, 53918, new Class[]{DesImgInfo.class, View.class, Animator.AnimatorListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{desInfo, view, listener}, null, changeQuickRedirect, true, 53918, new Class[]{DesImgInfo.class, View.class, Animator.AnimatorListener.class}, Void.TYPE);
		} else {
			int desRealWidth = desInfo.getWidth();
			int desRealHeight = desInfo.getHeight();
			int desShowWidth = view.getWidth();
			int desShowHeight = view.getHeight();
			int location[] = new int[2];
			view.getLocationOnScreen(location);
			int desLocationX = location[0];
			int desLocationY = location[1];
			// Ratio of the view's size to the DesImgInfo size, with any non-positive side replaced
			// by 1 to avoid dividing by zero. For example, a 1080-wide view and a 360-wide source
			// give 3, so the view starts at scaleX 1/3.
			float desScaleX = (float) (desShowWidth > 0 ? desShowWidth : 1) / (float) (desRealWidth > 0 ? desRealWidth : 1);
			float desScaleY = (float) (desShowHeight > 0 ? desShowHeight : 1) / (float) (desRealHeight > 0 ? desRealHeight : 1);
			// Screen offset from the view's current position to the source rectangle's top-left
			// corner.
			int startX = desInfo.getLocationX() - desLocationX;
			int startY = desInfo.getLocationY() - desLocationY;
			// With the pivot at the top-left corner, scaling keeps that corner fixed, so the
			// translation alone lines it up with the source rectangle.
			view.setPivotX(0.0F);
			view.setPivotY(0.0F);
			view.setTranslationX((float) startX);
			view.setTranslationY((float) startY);
			view.setScaleX(1.0F / desScaleX);
			view.setScaleY(1.0F / desScaleY);
			// Made visible only after the start transform is set, so the view first appears
			// already over the source rectangle.
			view.setVisibility(View.VISIBLE);
			ViewPropertyAnimator animator = view.animate();
			// A 260 ms cubic-Bezier ease-out back to scale 1 and zero translation. The listener is
			// told when the animation starts and ends.
			animator.setInterpolator(PathInterpolatorCompat.create(0.32F, 0.94F, 0.6F, 1.0F));
			animator.setListener(listener);
			animator.setDuration(260L).scaleX(1.0F).scaleY(1.0F).translationX(0.0F).translationY(0.0F).start();

		}
	}
}

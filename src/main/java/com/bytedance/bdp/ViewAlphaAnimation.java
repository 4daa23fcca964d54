/*
 * Animation that fades a View by writing its alpha directly on each frame, moving linearly between
 * two values.
 */
package com.bytedance.bdp;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewAlphaAnimation extends Animation {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final float fromAlpha;
  /**
   * Stored as toAlpha minus fromAlpha, so each frame needs only one multiply-add.
   */
  private final float alphaDelta;
  private final View view;

  public ViewAlphaAnimation(final View view, final float fromAlpha,
                         final float toAlpha) {
    this.view = view;
    this.fromAlpha = fromAlpha;
    this.alphaDelta = toAlpha - fromAlpha;
  }

  @Override
  public void applyTransformation(final float interpolatedTime,
                                  final Transformation transformation) {
    if (PatchProxy.isSupport(new Object[]{new Float(interpolatedTime), transformation}, this, changeQuickRedirect, false, 3468, new Class[]{Float.TYPE, Transformation.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Float(interpolatedTime), transformation}, this, changeQuickRedirect, false, 3468, new Class[]{Float.TYPE, Transformation.class}, Void.TYPE);
    } else {
      // Example: fromAlpha 1 and toAlpha 0.2 give a delta of -0.8, so at interpolatedTime 0.5 the
      // view gets 0.6. The Transformation argument is left unchanged.
      final float alpha = fromAlpha + alphaDelta * interpolatedTime;
      view.setAlpha(alpha);
    }
  }

  @Override
  public boolean willChangeBounds() {
    return false;
  }
}

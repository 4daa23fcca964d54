/*
 * An Interpolator that maps an animation's progress through a fixed cubic Bézier curve with
 * control points (0.25, 0.1) and (0.25, 1), which is the CSS "ease" curve.
 */
package com.ss.android.article.base.ui;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BezierEaseInterpolator implements Interpolator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared curve instance serves every interpolator, so getInterpolation creates no objects.
     */
    private static final Interpolator sBezierInterpolator = PathInterpolatorCompat.create(0.25F, 0.1F, 0.25F, 1F);

    /**
     * The constructor is package-private, so it can only be created inside this package.
     */
    BezierEaseInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        if (PatchProxy.isSupport(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 41323,
                        new Class[]{Float.TYPE}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Float(input)}, this, changeQuickRedirect, false,
                    41323, new Class[]{Float.TYPE}, Float.TYPE);
        }
        return sBezierInterpolator.getInterpolation(input);
    }
}

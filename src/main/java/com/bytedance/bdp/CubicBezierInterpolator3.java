/*
 * Evaluates a cubic Bézier easing curve whose endpoints are fixed at (0,0) and (1,1), with control
 * points (x1,y1) and (x2,y2). getInterpolation treats the input as x and solves for the curve
 * parameter t, first with Newton-Raphson and then with bisection. It returns the y at that t. The
 * same cubicBezier routine produces both coordinates, given either the x or the y control values.
 */
package com.bytedance.bdp;

import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CubicBezierInterpolator3 implements Interpolator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    @Override
    public float getInterpolation(float input) {
        if (PatchProxy.isSupport(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 6980, new Class[]{Float.TYPE}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 6980, new Class[]{Float.TYPE}, Float.TYPE);
        } else if (input <= 0.0F) {
            return cubicBezier(0.0F, this.y1, this.y2);
        } else if (input >= 1.0F) {
            return cubicBezier(1.0F, this.y1, this.y2);
        } else {
            float upper = 1.0F;
            float lower = 0.0F;
            float t = input;
            float x = 0.0F;

            // Newton-Raphson first, bisection when the slope gets too flat or it does not converge
            for (int iteration = 0; iteration < 8; ++iteration) {
                x = this.sampleCurveX(t);
                // The slope is a forward difference with step 1e-4. When it falls below 1e-4,
                // Newton stops, because dividing by it would throw t far off.
                double slope = (double) ((this.sampleCurveX(t + 1.0E-4F) - x) / 1.0E-4F);
                float error = x - input;
                if (Math.abs(error) < 1.0E-4F) {
                    return cubicBezier(t, this.y1, this.y2);
                }

                if (Math.abs(slope) < 9.999999747378752E-5D) {
                    break;
                }

                // Records which side of the target the current t lies on; the bisection below
                // narrows from there.
                if (x < input) {
                    lower = t;
                } else {
                    upper = t;
                }

                t = (float) ((double) t - (double) error / slope);
            }

            // Runs only if Newton did not return, for at most 8 halvings. Each midpoint lies
            // between the current t and the bound on the far side of the target.
            for (int step = 0; Math.abs(x - input) > 1.0E-4F && step < 8; ++step) {
                float middle;
                if (x < input) {
                    middle = (t + upper) / 2.0F;
                    lower = t;
                } else {
                    middle = (t + lower) / 2.0F;
                    upper = t;
                }
                t = middle;

                x = this.sampleCurveX(t);
            }

            // The y at the last t is returned even if the 1e-4 tolerance was never reached.
            return cubicBezier(t, this.y1, this.y2);
        }
    }

    public CubicBezierInterpolator3(float x1, float y1, float x2, float y2) {
        this.x1 = (float) ((double) x1);
        this.y1 = (float) ((double) y1);
        this.x2 = (float) ((double) x2);
        this.y2 = (float) ((double) y2);
    }

    private float sampleCurveX(float t) {
        return PatchProxy.isSupport(new Object[]{new Float(t)}, this, changeQuickRedirect, false, 6978, new Class[]{Float.TYPE}, Float.TYPE) ? (Float) PatchProxy.accessDispatch(new Object[]{new Float(t)}, this, changeQuickRedirect, false, 6978, new Class[]{Float.TYPE}, Float.TYPE) : this.cubicBezier(t, this.x1, this.x2);
    }

    /**
     * De Casteljau evaluation with end values 0 and 1. For t = 0.5, p1 = 0.25 and p2 = 0.75, the
     * levels are 0.125, 0.5, 0.875, then 0.3125, 0.6875, then 0.5.
     */
    private float cubicBezier(float t, float p1, float p2) {
        if (PatchProxy.isSupport(new Object[]{new Float(t), new Float(p1), new Float(p2)}, this, changeQuickRedirect, false, 6979, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Float(t), new Float(p1), new Float(p2)}, this, changeQuickRedirect, false, 6979, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Float.TYPE);
        } else if (t != 0.0F && t != 1.0F) {
            float first = this.lerp(0.0F, p1, t);
            float second = this.lerp(p1, p2, t);
            float third = this.lerp(p2, 1.0F, t);
            return this.lerp(this.lerp(first, second, t), this.lerp(second, third, t), t);
        } else {
            return t;
        }
    }

    private float lerp(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }
}

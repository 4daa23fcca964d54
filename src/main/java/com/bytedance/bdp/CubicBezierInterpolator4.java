/*
 * Maps animation progress through a cubic Bezier easing curve whose end points are fixed at (0,0)
 * and (1,1) and whose control points come from the constructor. getInterpolation solves the x
 * polynomial for the curve parameter t that yields the input, first with Newton steps and then
 * with bisection. It then returns the y polynomial at that t. sampleCurveX and the final step
 * share the same bezier evaluation: x1 and x2 are used for the horizontal axis, y1 and y2 for the
 * vertical.
 */
package com.bytedance.bdp;

import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CubicBezierInterpolator4 implements Interpolator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final float x1;
    private final float x2;
    private final float y1;
    private final float y2;

    @Override
    public float getInterpolation(float f) {
        float t;
        float mid;
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 7832, new Class[]{Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 7832, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
        }
        float x = 0.0f;
        // Inputs at or beyond 0 and 1 skip the solver. Because bezier returns t unchanged at 0 and
        // 1, these inputs give exactly 0 and 1.
        if (f <= 0.0f) {
            t = 0.0f;
        } else if (f >= 1.0f) {
            t = 1.0f;
        } else {
            // Newton's method first, bisection when it does not converge
            t = f;
            float upper = 1.0f;
            float lower = 0.0f;
            int i = 0;
            while (true) {
                if (i >= 8) {
                    break;
                }
                x = sampleCurveX(t);
                // The slope is a forward difference with step 1e-4. The loop stops after 8 steps,
                // when x is within 1e-4 of the input, or when the slope is too flat to divide by.
                float slope = (sampleCurveX(t + 1.0E-4f) - x) / 1.0E-4f;
                float error = x - f;
                if (Math.abs(error) < 1.0E-4f) {
                    break;
                } else if (((double) Math.abs(slope)) < 9.999999747378752E-5d) {
                    break;
                } else {
                    // Each Newton step narrows the bracket from lower to upper that the bisection
                    // below starts from.
                    if (x < f) {
                        lower = t;
                    } else {
                        upper = t;
                    }
                    double d = (double) t;
                    double d2 = (double) error;
                    Double.isNaN(d2);
                    double d3 = (double) slope;
                    Double.isNaN(d3);
                    Double.isNaN(d);
                    t = (float) (d - (d2 / d3));
                    i++;
                }
            }
            // Runs only if the Newton steps left x more than 1e-4 away. Each step halves the gap
            // between t and the bracket end on the target's side, for at most 8 steps.
            for (int i2 = 0; Math.abs(x - f) > 1.0E-4f && i2 < 8; i2++) {
                if (x < f) {
                    mid = (t + upper) / 2.0f;
                    lower = t;
                } else {
                    mid = (t + lower) / 2.0f;
                    upper = t;
                }
                t = mid;
                x = sampleCurveX(t);
            }
        }
        return bezier(t, this.y1, this.y2);
    }

    public CubicBezierInterpolator4(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    private float sampleCurveX(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 7830, new Class[]{Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 7830, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
        }
        return bezier(f, this.x1, this.x2);
    }

    /**
     * Evaluates a cubic with end values 0 and 1 and inner control values f2 and f3 by repeated
     * linear interpolation. For f=0.5, f2=0.25, f3=0.75, the first round gives 0.125, 0.5 and
     * 0.875, the second gives 0.3125 and 0.6875, and the result is 0.5.
     */
    private float bezier(float f, float f2, float f3) {
        if (PatchProxy.isSupport(new Object[]{new Float(f), new Float(f2), new Float(f3)}, this, changeQuickRedirect, false, 7831, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(f), new Float(f2), new Float(f3)}, this, changeQuickRedirect, false, 7831, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Float.TYPE)).floatValue();
        } else if (f == 0.0f || f == 1.0f) {
            return f;
        } else {
            float lerp = lerp(0.0f, f2, f);
            float lerp2 = lerp(f2, f3, f);
            float lerp3 = lerp(f3, 1.0f, f);
            return lerp(lerp(lerp, lerp2, f), lerp(lerp2, lerp3, f), f);
        }
    }

    private float lerp(float f, float f2, float f3) {
        return f + ((f2 - f) * f3);
    }
}

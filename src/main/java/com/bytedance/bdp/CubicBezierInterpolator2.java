/*
 * Maps animation progress through a cubic Bézier curve anchored at (0,0) and (1,1), like a CSS
 * cubic-bezier timing function. getInterpolation treats the input as an x value, solves
 * numerically for the curve parameter t whose x matches it, then evaluates y at that t. bezierX
 * and the y evaluation share one de Casteljau evaluator, fed either the x or the y control values.
 */
package com.bytedance.bdp;

import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CubicBezierInterpolator2 implements Interpolator {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * Inner control points (controlX1, controlY1) and (controlX2, controlY2), set once by the
   * constructor from its arguments in the order x1, y1, x2, y2.
   */
  private final float controlX1;
  
  private final float controlX2;
  
  private final float controlY1;
  
  private final float controlY2;
  
  @Override
  public float getInterpolation(float paramFloat) {
    if (PatchProxy.isSupport(new Object[] { new Float(paramFloat) }, this, changeQuickRedirect, false, 6088, new Class[] { float.class }, float.class))
      return ((Float)PatchProxy.accessDispatch(new Object[] { new Float(paramFloat) }, this, changeQuickRedirect, false, 6088, new Class[] { float.class }, float.class)).floatValue(); 
    float t = 1.0F;
    // Inputs at or below 0 give t = 0 and inputs at or above 1 keep t = 1; interpolateBezier
    // returns those ends unchanged, so the outputs are exactly 0 and 1.
    if (paramFloat <= 0.0F) {
      t = 0.0F;
    } else if (!(paramFloat >= 1.0F)) {
      t = paramFloat;
      float upper = 1.0F;
      float lower = 0.0F;
      float currentX = 0.0F;
      int newtonSteps = 0;
      boolean converged = false;
      // Newton-Raphson search for the curve parameter whose x matches the input
      while (newtonSteps < 8) {
        currentX = bezierX(t);
        // The slope dx/dt is estimated by a forward difference with step 1e-4; Newton stops on an
        // x error under 1e-4, on a near-flat slope that would blow up the step, or after 8 steps,
        // while lower and upper record the bracket around the target.
        double slope = (bezierX(t + 1.0E-4F) - currentX) / 1.0E-4F;
        float error = currentX - paramFloat;
        if (Math.abs(error) < 1.0E-4F) {
          converged = true;
          break;
        } 
        if (Math.abs(slope) < 9.999999747378752E-5D)
          break; 
        if (currentX < paramFloat) {
          lower = t;
        } else {
          upper = t;
        } 
        t = (float)(t - error / slope);
        newtonSteps++;
      } 
      if (!converged) {
        // fall back to bisection when Newton-Raphson did not converge
        for (int i = 0; Math.abs(currentX - paramFloat) > 1.0E-4F && i < 8; i++) {
          float mid;
          if (currentX < paramFloat) {
            mid = (t + upper) / 2.0F;
            lower = t;
          } else {
            mid = (t + lower) / 2.0F;
            upper = t;
          } 
          t = mid;
          currentX = bezierX(t);
        } 
      } 
    } 
    return interpolateBezier(t, this.controlY1, this.controlY2);
  }
  
  public CubicBezierInterpolator2(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4) {
    this.controlX1 = paramFloat1;
    this.controlY1 = paramFloat2;
    this.controlX2 = paramFloat3;
    this.controlY2 = paramFloat4;
  }
  
  private float bezierX(float paramFloat) {
    if (PatchProxy.isSupport(new Object[] { new Float(paramFloat) }, this, changeQuickRedirect, false, 6086, new Class[] { float.class }, float.class))
      return ((Float)PatchProxy.accessDispatch(new Object[] { new Float(paramFloat) }, this, changeQuickRedirect, false, 6086, new Class[] { float.class }, float.class)).floatValue(); 
    return interpolateBezier(paramFloat, this.controlX1, this.controlX2);
  }
  
  private float interpolateBezier(float paramFloat1, float paramFloat2, float paramFloat3) {
    if (PatchProxy.isSupport(new Object[] { new Float(paramFloat1), new Float(paramFloat2), new Float(paramFloat3) }, this, changeQuickRedirect, false, 6087, new Class[] { float.class, float.class, float.class }, float.class))
      return ((Float)PatchProxy.accessDispatch(new Object[] { new Float(paramFloat1), new Float(paramFloat2), new Float(paramFloat3) }, this, changeQuickRedirect, false, 6087, new Class[] { float.class, float.class, float.class }, float.class)).floatValue(); 
    if (paramFloat1 == 0.0F || paramFloat1 == 1.0F)
      return paramFloat1; 
    // De Casteljau on the points 0, p1, p2, 1: for t = 0.5, p1 = 0.25, p2 = 0.75 the first level
    // gives 0.125, 0.5, 0.875, the next 0.3125, 0.6875, and the last 0.5.
    float f2 = lerp(0.0F, paramFloat2, paramFloat1);
    float f1 = lerp(paramFloat2, paramFloat3, paramFloat1);
    paramFloat2 = lerp(paramFloat3, 1.0F, paramFloat1);
    return lerp(lerp(f2, f1, paramFloat1), lerp(f1, paramFloat2, paramFloat1), paramFloat1);
  }
  
  private float lerp(float paramFloat1, float paramFloat2, float paramFloat3) {
    return paramFloat1 + (paramFloat2 - paramFloat1) * paramFloat3;
  }
}

/*
 * Piecewise parabola peaking at 1.2 when input is 0.6: it rises from about 0 at input 0, then
 * settles back to exactly 1.0 at input 1.
 */
package com.ss.android.article.base.ui;

import android.view.animation.Interpolator;

public class TTOverShootInterpolar implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        if (input < 0.6f) {
            return shootFront(input);
        }
        return shootLast(input);
    }

    private float shootFront(float input) {
        float p = input - 0.6f;
        return -3.333f * p * p + 1.2f;
    }

    private float shootLast(float input) {
        float p = input - 0.6f;
        return -1.25f * p * p + 1.2f;
    }
}

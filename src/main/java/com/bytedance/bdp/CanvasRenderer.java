/*
 * Abstract rendering contract: subclasses create a Canvas from two int arguments, draw on and into
 * it, report readiness and clip to a rectangle given by four ints.
 */
package com.bytedance.bdp;

import android.graphics.Canvas;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class CanvasRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract Canvas createCanvas(int i, int i2);

    public abstract void drawCanvas(Canvas canvas);

    public abstract boolean isReady();

    public abstract void clipRect(int i, int i2, int i3, int i4);

    public abstract void drawContent(Canvas canvas);
}

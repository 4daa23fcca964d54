/*
 * Wraps a drawable in a RotateDrawable whose level is driven by an ObjectAnimator, so the inner
 * drawable turns between two angles over a set time. startRotation resets and starts the
 * animation, stopRotation cancels it and isRotating reports whether it runs; draw paints nothing
 * while no inner drawable is set. Each method first defers to a Robust hot patch when one is
 * installed.
 */
package com.bytedance.bdp;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.view.animation.LinearInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RotatingDrawable extends RotateDrawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ObjectAnimator animator;

    public RotatingDrawable(Drawable.Callback callback, Drawable drawable) {
        // The callback lets the drawable ask its host view to redraw as each level change moves
        // the angle.
        setCallback(callback);
        // Animating the level from 0 to 10000 sweeps the rotation from the start to the end angle.
        this.animator = ObjectAnimator.ofInt(this, "level", 0, 10000);
        // Linear interpolation gives a constant angular speed over the whole sweep.
        this.animator.setInterpolator(new LinearInterpolator());
        setDrawable(drawable);
    }

    public void startRotation(float f, float f2, long j, int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Float(f), new Float(f2), new Long(j), new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 1830, new Class[]{Float.TYPE, Float.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f), new Float(f2), new Long(j), new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 1830, new Class[]{Float.TYPE, Float.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Cancelling first lets a call restart an already running rotation from level 0 with the
        // new settings.
        this.animator.cancel();
        // Levels map linearly onto these degrees, so level 5000 of a 0 to 360 rotation draws at
        // 180 degrees.
        setFromDegrees(f);
        setToDegrees(f2);
        this.animator.setDuration(j);
        // i is a ValueAnimator repeat mode such as RESTART or REVERSE and i2 a repeat count, where
        // INFINITE spins without end. Example: 0 to 360 degrees, 1000 ms, RESTART, INFINITE turns
        // once per second until stopped.
        this.animator.setRepeatMode(i);
        this.animator.setRepeatCount(i2);
        this.animator.start();
    }

    public boolean isRotating() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1829, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1829, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.animator.isRunning();
    }

    public void stopRotation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1831, new Class[0], Void.TYPE);
            return;
        }
        // Cancelling leaves the level where it stopped, so the drawable stays at its last angle.
        this.animator.cancel();
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 1832, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 1832, new Class[]{Canvas.class}, Void.TYPE);
        } else if (getDrawable() != null) {
            super.draw(canvas);
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 1833, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 1833, new Class[]{Drawable.class}, Void.TYPE);
        } else {
            super.setDrawable(drawable);
        }
    }
}

package com.bytedance.bdp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view controller of a host activity's mini-app window (its title bar and capsule): it drives
 * the window's root view, which takes the window's gestures while scrolling is enabled, can be
 * force-hidden, and has its top corners rounded while the window floats.
 */
public abstract class BaseViewController {
    public final ViewGroup rootView;
    protected final Context context;
    private boolean scrollEnabled = true;
    private boolean forceHidden;
    private int barBackgroundColor = Color.WHITE;
    private final float[] cornerRadii = new float[4];

    public BaseViewController(Context context, ViewGroup rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public abstract boolean isCapsuleVisible();

    public abstract boolean isCapsuleAvailable();

    /** The window takes a gesture only while scrolling is enabled. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return scrollEnabled && rootView.dispatchTouchEvent(ev);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setInteractive(boolean interactive) {
        applyInteractive(interactive);
    }

    /** Shows the window's interactive state: its views take clicks only while it is interactive. */
    public void applyInteractive(boolean interactive) {
        rootView.setEnabled(interactive);
        for (int i = 0; i < rootView.getChildCount(); i++) {
            rootView.getChildAt(i).setEnabled(interactive);
        }
    }

    /** A force-hidden window stays hidden until this is lifted. */
    public void setForceHidden(boolean hidden) {
        if (forceHidden == hidden) {
            return;
        }
        forceHidden = hidden;
        rootView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        if (hidden) {
            dispatchHide();
        } else {
            dispatchShow();
        }
    }

    /** Radii in px of the top-left, top-right, bottom-right and bottom-left corners. */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topRight;
        cornerRadii[2] = bottomRight;
        cornerRadii[3] = bottomLeft;
        applyBackground();
    }

    public void setBarBackgroundColor(int color) {
        barBackgroundColor = color;
        applyBackground();
    }

    private void applyBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(barBackgroundColor);
        background.setCornerRadii(new float[]{cornerRadii[0], cornerRadii[0], cornerRadii[1], cornerRadii[1],
                cornerRadii[2], cornerRadii[2], cornerRadii[3], cornerRadii[3]});
        rootView.setBackground(background);
    }

    /** Called when the window is hidden. */
    protected void dispatchHide() {
    }

    /** Called when the window shows again. */
    protected void dispatchShow() {
    }
}

/*
 * Draws an extra drawable over an ImageView's content, taken from the android:foreground attribute
 * or set at runtime. The view registers itself as the drawable's callback. The drawable is sized
 * to the view's full bounds after each layout and on replacement, and it is drawn after the image
 * in onDraw. Its state follows the view's drawable state, and verifyDrawable accepts it so its own
 * invalidations redraw the view.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * ImageView that draws a foreground drawable (from <code>android:foreground</code> or
 * {@link #setForeGroundDrawable(Drawable)}) over its content.
 */
public class ForeGroundImageView extends ImageView {
    /**
     * Checked at the start of each overridden method; when PatchProxy reports support, the call is
     * handed to accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null means nothing is drawn on top; a non-null value has this view as its callback.
     */
    private Drawable mForeGroundDrawable;

    public ForeGroundImageView(Context context) {
        super(context);
    }

    public ForeGroundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForeGroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //noinspection ResourceType
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.foreground}, 0, 0);
        Drawable foregroundDrawable = typedArray.getDrawable(0);
        if (foregroundDrawable != null) {
            mForeGroundDrawable = foregroundDrawable;
            // The callback lets the drawable's invalidation requests reach this view, where
            // verifyDrawable accepts them.
            foregroundDrawable.setCallback(this);
        }
        typedArray.recycle();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 41434, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 41434, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // Drawn after the image so it sits on top. It stays invisible until it is given
        // bounds by onLayout or setForeGroundDrawable, unless it already had its own.
        if (mForeGroundDrawable != null) {
            mForeGroundDrawable.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, changeQuickRedirect, false, 41435, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, changeQuickRedirect, false, 41435, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        if (mForeGroundDrawable != null) {
            // Bounds cover the whole view from its own origin, for example 0,0,200,120 for a
            // 200x120 view, so the foreground tracks size changes.
            mForeGroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    public void setForeGroundDrawable(Drawable d) {
        if (PatchProxy.isSupport(new Object[]{d}, this, changeQuickRedirect, false, 41436, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{d}, this, changeQuickRedirect, false, 41436, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        if (mForeGroundDrawable != null) {
            // The old drawable is detached so it no longer sends invalidations to this view.
            mForeGroundDrawable.setCallback(null);
        }

        mForeGroundDrawable = d;

        if (d != null) {
            d.setCallback(this);
            // Before the first layout, getWidth and getHeight return 0, so these bounds stay empty
            // until onLayout resizes them.
            d.setBounds(0, 0, getWidth(), getHeight());
        }
        // Redraws so the change shows even when no new layout pass follows.
        invalidate();
    }

    @Override
    public void drawableStateChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41437, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41437, new Class[0], Void.TYPE);
            return;
        }
        super.drawableStateChanged();
        // Only stateful drawables, such as state-list selectors, receive the view's current
        // drawable state.
        if (mForeGroundDrawable != null && mForeGroundDrawable.isStateful()) {
            mForeGroundDrawable.setState(getDrawableState());
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        if (PatchProxy.isSupport(new Object[]{who}, this, changeQuickRedirect, false, 41438, new Class[]{Drawable.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{who}, this, changeQuickRedirect, false, 41438, new Class[]{Drawable.class}, Boolean.TYPE)).booleanValue();
        }
        // Accepting the foreground here lets invalidations it schedules redraw this view; any
        // other drawable is left to ImageView's check.
        return (mForeGroundDrawable != null && mForeGroundDrawable == who) || super.verifyDrawable(who);
    }
}

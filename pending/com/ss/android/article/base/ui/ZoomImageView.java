/*
 * Image view with touch zooming that refuses scrolling while it shows no drawable or only a flat
 * ColorDrawable, and otherwise leaves scrolling and translation to its parent class. Both
 * overridden methods first ask the Robust PatchProxy whether changeQuickRedirect supplies a
 * replacement body, and run that instead when it does.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.DraweeImageViewTouch;

public class ZoomImageView extends DraweeImageViewTouch {
    /**
     * Redirect checked at the start of every overridden method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Matrix matrix;
    private float lastX;
    private float lastY;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        lastX = -1;
        lastY = -1;
    }

    public ZoomImageView(Context context) {
        // A null AttributeSet makes the view use only default attributes.
        this(context, (AttributeSet) null);
    }
    @Override
    public void postTranslate(float dx, float dy) {
        // Arguments are boxed and sent with their primitive types so the dispatcher can match the
        // signature, and a redirected call skips super.postTranslate entirely.
        if (PatchProxy.isSupport(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 20812, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 20812, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            super.postTranslate(dx, dy);
        }
    }
    @Override
    public boolean canScroll(int direction) {
        // Checks short-circuit, so a null drawable or a ColorDrawable gives false before
        // super.canScroll is ever reached, and a blank or solid-colour image never scrolls in any
        // direction.
        return PatchProxy.isSupport(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 20813, new Class[]{Integer.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 20813, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue() : ((this.getDrawable() != null) && !(this.getDrawable() instanceof ColorDrawable)) && super.canScroll(direction);
    }
}

/*
 * Tracks the drawing state of one circular indicator: position and alpha are kept in fields, while
 * color, alpha and size are also pushed onto a ShapeDrawable so its next draw reflects them. Width
 * and height are not stored here; they are read from and written to the drawable's Shape, so every
 * size call needs a non-null drawable with a Shape. Each setter or getter that touches the
 * drawable first checks whether PatchProxy has a redirect registered and, if so, hands the call to
 * it and skips the body.
 */
package com.ss.android.weather.city.view;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CircleIndicatorHolder {
    /**
     * Redirect hook that PatchProxy checks; while it is null, every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private float x = 0.0f;
    private float y = 0.0f;
    /**
     * Kept as a float in the 0..1 range, separately from the drawable's integer 0..255 alpha.
     */
    private float alpha = 1.0f;

    private int color;

    /**
     * This paint is independent of the drawable's own Paint, so changing it does not affect how
     * the shape is drawn.
     */
    private Paint paint;
    private ShapeDrawable shape;

    public CircleIndicatorHolder(ShapeDrawable shape) {
        this.shape = shape;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }

    public void setShape(ShapeDrawable shape) {
        this.shape = shape;
    }

    public ShapeDrawable getShape() {
        return shape;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 57515, new Class[]{int.class}, Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 57515, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Color goes onto the drawable's Paint so it is used at draw time. The field only caches
        // it for getColor.
        shape.getPaint().setColor(color);
        this.color = color;
    }
    public void setAlpha(float alpha) {
        if (PatchProxy.isSupport(new Object[]{alpha}, this, changeQuickRedirect, false, 57516, new Class[]{float.class}, Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[]{alpha}, this, changeQuickRedirect, false, 57516, new Class[]{float.class}, Void.TYPE);
            return;
        }

        this.alpha = alpha;
        // Maps 0..1 to 0..255 with rounding. For example, 0.5 gives 127.5 + 0.5 = 128 after the
        // int cast.
        shape.setAlpha((int) (alpha * 255 + 0.5f));
    }

    public float getWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57517, new Class[0], Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57517, new Class[0], Float.TYPE);
        }

        // Read from the Shape rather than from a field, so it reflects any earlier resizeShape or
        // setHeight call.
        return shape.getShape().getWidth();
    }

    public void setWidth(float width) {

        if (PatchProxy.isSupport(new Object[]{width}, this, changeQuickRedirect, false, 57518, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width}, this, changeQuickRedirect, false, 57518, new Class[]{float.class}, Void.TYPE);
            return;
        }

        // The local variable shadows the field. Resizing with the current height changes only the
        // width.
        Shape shape = this.shape.getShape();
        shape.resize(width, shape.getHeight());
    }

    public float getHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57519, new Class[0], Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57519, new Class[0], Float.TYPE);
        }

        return shape.getShape().getHeight();
    }

    public void setHeight(float height) {
        if (PatchProxy.isSupport(new Object[]{height}, this, changeQuickRedirect, false, 57520, new Class[]{float.class}, Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[]{height}, this, changeQuickRedirect, false, 57520, new Class[]{float.class}, Void.TYPE);
            return;
        }

        // Keeps the current width and changes only the height.
        Shape shape = this.shape.getShape();
        shape.resize(shape.getWidth(), height);
    }

    public void resizeShape(float width, float height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, 57521, new Class[]{float.class, float.class}, Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, 57521, new Class[]{float.class, float.class}, Void.TYPE);
            return;
        }

        shape.getShape().resize(width, height);
    }
}

/*
 * Image span that gives its drawable a line box around the text baseline and draws it with
 * optional horizontal padding. When built from a resource id, getDrawable inflates a fresh
 * VectorDrawableCompat sized to its intrinsic size on every call; when built from a Drawable, or
 * when the resource is missing, it uses the parent's drawable. getSize reports the width (drawable
 * plus both paddings) and, when given font metrics, sets the line's vertical extent, while draw
 * centers the drawable between the line's top and bottom.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CenterImageSpan extends SSImageSpan {
    /**
     * Stays zero when the Drawable constructor is used, which makes getDrawable go straight to the
     * parent and never touch mContext, since only the resource constructor sets that field.
     */
    private int mResourceId;
    private Context mContext;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra horizontal space added to the width in getSize; the left padding also shifts the
     * drawing in draw. Both default to zero and change only through the setters below.
     */
    private int mLeftPadding = 0;
    private int mRightPadding = 0;

    public CenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
        this.mResourceId = resourceId;
        this.mContext = context;
    }

    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        // If a patch redirect is active, the call and its result go to PatchProxy.accessDispatch
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, changeQuickRedirect, false, 41333, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, FontMetricsInt.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, changeQuickRedirect, false, 41333, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, FontMetricsInt.class}, Integer.TYPE)).intValue();
        }
        // A null drawable yields a width of zero and leaves fm untouched.
        int size = 0;
        Drawable d = getDrawable();
        if (d != null) {
            Drawable drawable = d;
            Rect rect = drawable.getBounds();
            if (fm != null) {
                // Center the drawable around the text, shifted down by a quarter of the font height
                FontMetricsInt fme = paint.getFontMetricsInt();
                // Example: font top -32 and bottom 8 give fontH 40; a 30px drawable gives drH 15,
                // dtH 10 and dbH 5, so top and ascent become -25 and descent and bottom 5, a 30px
                // box with 25px above the baseline.
                int fontH = fme.bottom - fme.top;
                int drH = (rect.bottom - rect.top) / 2;
                int dtH = fontH / 4;
                int dbH = drH - dtH;
                fm.top = -(drH + dtH);
                fm.ascent = -(drH + dtH);
                fm.descent = dbH;
                fm.bottom = dbH;
            }
            rect = drawable.getBounds();
            // Width comes from the bounds, which getDrawable sets to the intrinsic size for
            // resource drawables; a drawable from the parent keeps whatever bounds it already has.
            size = rect.width() + this.mLeftPadding + this.mRightPadding;
        }
        return size;
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (PatchProxy.isSupport(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 41334, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 41334, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE);
            return;
        }
        Drawable current = getDrawable();
        if (current != null) {
            // Save and restore keep the translation from affecting later drawing on the shared
            // canvas.
            canvas.save();
            Drawable drawable = current;
            // Shifts right by the left padding and down so the drawable is centered in the
            // top..bottom box; e.g. top 0, bottom 40 and bounds bottom 30 give an offset of 5, and
            // integer division rounds an odd gap down.
            canvas.translate(((float) this.mLeftPadding) + x, (float) (top + (((bottom - top) - drawable.getBounds().bottom) / 2)));
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public Drawable getDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41335, new Class[0], Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41335, new Class[0], Drawable.class);
        } else if (this.mResourceId == 0) {
            return super.getDrawable();
        } else {
            try {
                // A new drawable is created on every call, so getSize and draw each get their own
                // instance; the bounds are set here because a freshly created drawable has empty
                // bounds.
                Drawable drawable = VectorDrawableCompat.create(this.mContext.getResources(), this.mResourceId, this.mContext.getTheme());
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            } catch (Resources.NotFoundException e) {
                return super.getDrawable();
            }
        }
    }

    public void setLeftPadding(int leftPadding) {
        this.mLeftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.mRightPadding = rightPadding;
    }
}

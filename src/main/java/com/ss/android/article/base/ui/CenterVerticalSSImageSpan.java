/*
 * Image span that places its drawable entirely above the baseline when measuring the line and,
 * when drawing, centers it on the text's ascent-descent band if it fits within the font height.
 * Each constructor only forwards to SSImageSpan; the public margin fields add horizontal space,
 * reported by getSize and applied as a left offset in draw. Draw reads metrics from the paint
 * rather than from the fm that getSize adjusted, and passes drawables taller than the font to the
 * parent's draw at the shifted x.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CenterVerticalSSImageSpan extends SSImageSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and never set by a constructor, so both margins default to zero until callers assign
     * them directly.
     */
    public int mMarginLeft;
    public int mMarginRight;

    public CenterVerticalSSImageSpan(Bitmap bitmap) {
        super(bitmap);
    }

    public CenterVerticalSSImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public CenterVerticalSSImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterVerticalSSImageSpan(Drawable drawable, String source) {
        super(drawable, source);
    }

    public CenterVerticalSSImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public CenterVerticalSSImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenterVerticalSSImageSpan(Bitmap bitmap, int verticalAlignment) {
        super(bitmap, verticalAlignment);
    }

    public CenterVerticalSSImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    public CenterVerticalSSImageSpan(Drawable drawable, String source, int verticalAlignment) {
        super(drawable, source, verticalAlignment);
    }

    public CenterVerticalSSImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public CenterVerticalSSImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public CenterVerticalSSImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        if (PatchProxy.isSupport(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, changeQuickRedirect, false, 41336, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, FontMetricsInt.class}, Integer.TYPE)) {
            // With an active patch redirect, the result comes from PatchProxy and the body below
            // is skipped.
            return ((Integer) PatchProxy.accessDispatch(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, changeQuickRedirect, false, 41336, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, FontMetricsInt.class}, Integer.TYPE)).intValue();
        }
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            // Ascent and top become the drawable's bottom edge above the baseline while descent
            // and bottom are zero; a drawable with bounds (0,0,w,24) reserves 24px above the
            // baseline and none below.
            fm.ascent = -rect.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        // Width is taken from rect.right, which equals the drawable width only when its bounds
        // start at x 0, plus both margins.
        return (rect.right + this.mMarginLeft) + this.mMarginRight;
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (PatchProxy.isSupport(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 41337, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 41337, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE);
            return;
        }
        // Only the left margin shifts the drawing; the right margin affects just the width
        // reported by getSize.
        float xStart = ((float) this.mMarginLeft) + x;
        Drawable drawable = getDrawable();
        FontMetricsInt fi = paint.getFontMetricsInt();
        // Drawable taller than the font: fall back to the default placement
        if (fi.bottom - fi.top < drawable.getBounds().bottom) {
            // The parent receives xStart, so the left margin still applies on this fallback path.
            super.draw(canvas, text, start, end, xStart, top, y, bottom, paint);
            return;
        }
        // Save and restore keep the translation from leaking into later drawing on the shared
        // canvas.
        canvas.save();
        // Centers the drawable on the ascent-descent band, then adds the gap between top and
        // ascent; e.g. top -40, ascent -35, descent 9 and a 20px drawable give (44 - 20) / 2 + 5 =
        // 17px below the line top.
        canvas.translate(xStart, (float) (top + (((fi.descent - fi.ascent) - drawable.getBounds().height()) / 2) + (fi.ascent - fi.top)));
        drawable.draw(canvas);
        canvas.restore();
    }
}

/*
 * Draws an image span that reports the drawable's bounds plus optional side padding as its size,
 * and centres the drawable vertically on the text line when the font is tall enough. getSize
 * reserves the image's height entirely above the baseline. draw shifts by the left margin, then
 * either hands off to SSImageSpan or translates the canvas itself. Each override first asks
 * PatchProxy about the shared changeQuickRedirect and, when support is reported, returns the
 * dispatched result instead of running its body.
 */
package com.bytedance.article.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ui.SSImageSpan;
import com.ss.android.common.util.DeviceUtils;

public class MultiLineCenterSSImageSpan extends SSImageSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MultiLineCenterSSImageSpan(Bitmap b) {
        super(b);
    }

    public MultiLineCenterSSImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public MultiLineCenterSSImageSpan(Drawable d) {
        super(d);
    }

    public MultiLineCenterSSImageSpan(Drawable d, String source) {
        super(d, source);
    }

    public MultiLineCenterSSImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public MultiLineCenterSSImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public MultiLineCenterSSImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public MultiLineCenterSSImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public MultiLineCenterSSImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    public MultiLineCenterSSImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public MultiLineCenterSSImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public MultiLineCenterSSImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    //内间距
    public int mMarginLeft;
    /**
     * Both margins default to 0 and widen the width getSize returns; only mMarginLeft also moves
     * the drawing position in draw, so mMarginRight is blank space after the image.
     */
    public int mMarginRight;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        if (PatchProxy.isSupport(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, changeQuickRedirect, false, 1317, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Paint.FontMetricsInt.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, changeQuickRedirect, false, 1317, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Paint.FontMetricsInt.class}, Integer.TYPE)).intValue();
        } else {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                // Ascent is -bounds.bottom and descent 0, so the line makes room for the image
                // only above the baseline; bounds (0,0,40,30) give an ascent of -30.
                fm.ascent = -rect.bottom;
                fm.descent = 0;

                fm.top = fm.ascent;
                fm.bottom = 0;
            }

            // With that 40-wide drawable, mMarginLeft 4 and mMarginRight 6, the span is 50 px
            // wide.
            return rect.right + mMarginLeft + mMarginRight;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        if (PatchProxy.isSupport(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 1318, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 1318, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE);
        } else {
            x += mMarginLeft;
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int transY = y;
            // When the paint's full extent (bottom minus top) is shorter than the image,
            // SSImageSpan draws it instead, at the margin-shifted x.
            if (fm.bottom - fm.top < b.getBounds().bottom) {
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            } else {
                // Saving and restoring keeps this translation from affecting later drawing on the
                // same canvas.
                canvas.save();
                // This puts the image's centre at the midpoint of ascent and descent: with y 100,
                // ascent -28, descent 8 and height 20, transY is 100 + (36-20)/2 - 28 = 80, so the
                // image covers 80..100 and is centred at 90, like text spanning 72..108; integer
                // division may drop half a pixel.
                transY += ((fm.descent - fm.ascent) - b.getBounds().height()) / 2 + fm.ascent;
                if (DeviceUtils.isMiui()) {
                    // When DeviceUtils.isMiui() is true, a quarter of the gap between the line
                    // bottom and the font descent is added, which moves the image lower.
                    transY += (bottom - y - fm.descent) / 4;
                }
                canvas.translate(x, transY);
                b.draw(canvas);
                canvas.restore();
            }
        }

    }

}

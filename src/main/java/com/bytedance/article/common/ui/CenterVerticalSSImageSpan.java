/*
 * An image span that takes its size from the drawable's bounds plus two margins and, when drawn,
 * centers the drawable between the text line's ascent and descent. getSize reports the width and
 * sets the font metrics so the image sits wholly above the baseline. draw shifts right by the left
 * margin and centers the drawable itself, unless the drawable is taller than the paint's line
 * height, in which case the base span draws it.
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

/**
 * 按照文本行的中心线来垂直居中的
 */
public class CenterVerticalSSImageSpan extends SSImageSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CenterVerticalSSImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterVerticalSSImageSpan(Bitmap b) {
        super(b);
    }

    public CenterVerticalSSImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public CenterVerticalSSImageSpan(Drawable d, String source) {
        super(d, source);
    }

    public CenterVerticalSSImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public CenterVerticalSSImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenterVerticalSSImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public CenterVerticalSSImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public CenterVerticalSSImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    public CenterVerticalSSImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public CenterVerticalSSImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public CenterVerticalSSImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    /**
     * Extra horizontal space added to the width from getSize; mMarginLeft also moves the x
     * position where draw places the image.
     */
    public int mMarginLeft;
    public int mMarginRight;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (PatchProxy.isSupport(new Object[]{paint, text, start, end, fm}, this, changeQuickRedirect, false, 1261, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Paint.FontMetricsInt.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, changeQuickRedirect, false, 1261, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Paint.FontMetricsInt.class}, Integer.TYPE)).intValue();
        }

        // The width uses bounds.right, so it equals the drawable's width only when its bounds
        // start at 0. Example: bounds (0, 0, 40, 30) with margins 4 and 6 give width 50 and ascent
        // -30.
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is null when only the width is requested; otherwise ascent and top are set to the
        // drawable's bottom above the baseline, with nothing below it.
        if (fm != null) {
            fm.ascent = -rect.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right + mMarginLeft + mMarginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (PatchProxy.isSupport(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 1262, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 1262, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE);
            return;
        }

        // 读取图片
        x += mMarginLeft;
        Drawable d = getDrawable();
        // 获取文本的行间距,基准线
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 行的高度
        int height = fm.bottom - fm.top;
        // 图片的高度
        int drawableHeight = d.getBounds().bottom;
        // 行高小于图片高度时按父类方式绘制;否则居中显示
        if (height < drawableHeight) {
            // The base span draws with x already moved by mMarginLeft.
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        // save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();
        // Example: with top -38, ascent -32, descent 8 and a drawable 30 high, (40 - 30) / 2 = 5,
        // plus ascent - top = 6, puts the drawable 11 below the line's top.
        int transY = fm.descent - fm.ascent;// 行距
        transY -= d.getBounds().height();
        transY /= 2;
        transY += (fm.ascent - fm.top);// 此处取相对距离 如果取 fm.top 则不太居中
        transY += top;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}

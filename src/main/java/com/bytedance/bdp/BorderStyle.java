/*
 * Draws one side of a view border as a line on a Canvas in the style the constant names, and
 * parses style names from strings. drawBorderSide branches on the ordinal. Solid, inset and outset
 * draw a single line, and dashed and dotted add a DashPathEffect sized to the side's length.
 * Double, groove and ridge hand off to drawBevel, which draws two thinner parallel lines. The
 * caller's Paint is mutated on every draw, and position picks the offset axis: x for 0 and 2, y
 * for 1 and 3.
 */
package com.bytedance.bdp;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

/**
 * drawBorderSide switches on ordinal(), so reordering or inserting constants changes which drawing
 * branch each style takes.
 */
public enum BorderStyle {
    SOLID,
    DASHED,
    DOTTED,
    DOUBLE,
    GROOVE,
    RIDGE,
    INSET,
    OUTSET,
    NONE,
    HIDDEN;
    
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * viewLength sizes the dash pattern, borderRadius sets dash spacing and bevel offset, and the
     * Paint's style, color, width and path effect are overwritten.
     */
    public void drawBorderSide(Canvas canvas, Paint paint, int position, float strokeWidth, int color, float xStart, float yStart, float xEnd, float yEnd, float viewLength, float borderRadius) {
        int dashCount;
        if (PatchProxy.isSupport(new Object[]{canvas, paint, new Integer(position), new Float(strokeWidth), new Integer(color), new Float(xStart), new Float(yStart), new Float(xEnd), new Float(yEnd), new Float(viewLength), new Float(borderRadius)}, this, changeQuickRedirect, false, 3081, new Class[]{Canvas.class, Paint.class, Integer.TYPE, Float.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, paint, new Integer(position), new Float(strokeWidth), new Integer(color), new Float(xStart), new Float(yStart), new Float(xEnd), new Float(yEnd), new Float(viewLength), new Float(borderRadius)}, this, changeQuickRedirect, false, 3081, new Class[]{Canvas.class, Paint.class, Integer.TYPE, Float.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        DashPathEffect itemEffect = null;
        // f stays 1 unless borderRadius is at least 1, so a tiny or zero radius never shrinks the
        // divisor below.
        float f = 1.0f;
        switch (ordinal()) {
            case 1:
            case 2:
                if (this == DASHED || this == DOTTED) {
                    // Dotted uses 2 and dashed 6, so a side gets roughly three times as many dots
                    // as dashes.
                    float denseFactor = this == DOTTED ? 2.0f : 6.0f;
                    if (borderRadius >= 1.0f) {
                        f = borderRadius;
                    }
                    // Example: a dotted side with viewLength 100 and radius 2 gives ((100 / 2) -
                    // 0.5) * 0.5 = 24.75, so 49 segments, each 100/49 ≈ 2.04 long.
                    float prototypeSideLength = ((viewLength / (denseFactor * f * 0.5f)) - 0.5f) * 0.5f;
                    // An odd segment count, so the side starts and ends with a dash
                    int i = (2 * (int) prototypeSideLength) + 1;
                    // A count of 1 or less (e.g. a dashed side of length 2) sets no path effect,
                    // so the short side draws solid.
                    if (i <= 1) {
                        dashCount = i;
                        itemEffect = null;
                    } else {
                        dashCount = i;
                        // Dash and gap both get viewLength / count, so the segments tile the side
                        // exactly.
                        itemEffect = new DashPathEffect(new float[]{viewLength / ((float) i), viewLength / ((float) dashCount)}, 0.0f);
                    }
                }
                break;
            case 3:
                // Double: two lines a third of the width, offset by a third of the radius, both in
                // the given color.
                drawBevel(canvas, paint, position, strokeWidth / 3.0f, borderRadius / 3.0f, color, color, xStart, yStart, xEnd, yEnd);
                return;
            case 4:
                // Groove: half-width lines offset by a quarter radius. The given color goes on the
                // positively shifted line and the dimmed color on the other; ridge below swaps
                // them.
                drawBevel(canvas, paint, position, strokeWidth / 2.0f, borderRadius / 4.0f, color, dimColor(color), xStart, yStart, xEnd, yEnd);
                return;
            case 5:
                drawBevel(canvas, paint, position, strokeWidth / 2.0f, borderRadius / 4.0f, dimColor(color), color, xStart, yStart, xEnd, yEnd);
                return;
            case 6:
                // Inset dims sides 0 and 1, then falls through to the single-line draw.
                if (position == 1 || position == 0) {
                    color = dimColor(color);
                }
                break;
            case 7:
                // Outset dims sides 2 and 3, the opposite pair to inset.
                if (position == 3 || position == 2) {
                    color = dimColor(color);
                }
                break;
            case 8:
            case 9:
                // None and hidden draw nothing and leave the paint untouched.
                return;
            default:
                break;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setPathEffect(itemEffect);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(xStart, yStart, xEnd, yEnd, paint);
        // The dash effect is cleared so later draws with this shared Paint come out solid.
        paint.setPathEffect(null);
    }

    // Keeps the alpha and halves each RGB channel.
    private static int dimColor(int color) {
        // Masking with 0xfefefe drops each channel's low bit before the shift, so no bit leaks
        // into the next channel; e.g. 0xFF80C0FF becomes 0xFF40607F.
        return (color & ~0xffffff) | ((color & 0xfefefe) >> 1);
    }

    public static BorderStyle fromString(String borderStyle) {
        if (PatchProxy.isSupport(new Object[]{borderStyle}, null, changeQuickRedirect, true, 3079, new Class[]{String.class}, BorderStyle.class)) {
            return (BorderStyle) PatchProxy.accessDispatch(new Object[]{borderStyle}, null, changeQuickRedirect, true, 3079, new Class[]{String.class}, BorderStyle.class);
        } else if (borderStyle == null) {
            return null;
        } else {
            try {
                // Upper-casing with Locale.US keeps names like "inset" matching under locales with
                // other casing rules. A name that is no constant makes valueOf throw, and the
                // catch turns that into null.
                return valueOf(borderStyle.toUpperCase(Locale.US));
            } catch (Throwable th) {
                return null;
            }
        }
    }

    /**
     * Draws two lines of strokeWidth, one shifted by +bevelCornerWidth (multiColorA) and one by
     * -bevelCornerWidth (multiColorB): along x for positions 0 and 2, along y for 1 and 3.
     * Positions 0/1 and 2/3 differ only in draw order.
     */
    private void drawBevel(Canvas canvas, Paint paint, int position, float strokeWidth, float bevelCornerWidth, int multiColorA, int multiColorB, float xStart, float yStart, float xEnd, float yEnd) {
        int color;
        if (PatchProxy.isSupport(new Object[]{canvas, paint, new Integer(position), new Float(strokeWidth), new Float(bevelCornerWidth), new Integer(multiColorA), new Integer(multiColorB), new Float(xStart), new Float(yStart), new Float(xEnd), new Float(yEnd)}, this, changeQuickRedirect, false, 3080, new Class[]{Canvas.class, Paint.class, Integer.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, paint, new Integer(position), new Float(strokeWidth), new Float(bevelCornerWidth), new Integer(multiColorA), new Integer(multiColorB), new Float(xStart), new Float(yStart), new Float(xEnd), new Float(yEnd)}, this, changeQuickRedirect, false, 3080, new Class[]{Canvas.class, Paint.class, Integer.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Any dash effect is cleared, but the paint style stays as the caller left it.
        paint.setPathEffect(null);
        paint.setStrokeWidth(strokeWidth);
        for (int i = -1; i <= 1; i += 2) {
            float dx1 = 0.0f;
            float dy1 = 0.0f;
            if (position == 0) {
                dx1 = bevelCornerWidth * ((float) i);
                if (i == 1) {
                    color = multiColorA;
                } else {
                    color = multiColorB;
                }
            } else if (position == 1) {
                dy1 = ((float) i) * bevelCornerWidth;
                if (i == 1) {
                    color = multiColorA;
                } else {
                    color = multiColorB;
                }
            } else if (position == 2) {
                dx1 = (-bevelCornerWidth) * ((float) i);
                if (i == 1) {
                    color = multiColorB;
                } else {
                    color = multiColorA;
                }
            } else if (position != 3) {
                // Other positions draw both lines unshifted in color 0, which is fully
                // transparent.
                color = 0;
            } else {
                dy1 = (-bevelCornerWidth) * ((float) i);
                if (i == 1) {
                    color = multiColorB;
                } else {
                    color = multiColorA;
                }
            }
            paint.setColor(color);
            canvas.drawLine(xStart + dx1, yStart + dy1, dx1 + xEnd, dy1 + yEnd, paint);
        }
    }
}

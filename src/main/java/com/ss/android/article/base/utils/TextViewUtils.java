/*
 * Measures text for a TextView, and works out how many characters at the end of a range must be
 * cut so that another piece of text fits in a given width. getLineCount lays the text out through
 * getStaticLayout at the given width and counts the lines. The seven-argument cutLength does the
 * width arithmetic with Layout.getDesiredWidth and per-character TextPaint.measureText, and the
 * six-argument one calls it with no extra width. Each public method first lets PatchProxy run a
 * registered replacement for its method ID.
 */
package com.ss.android.article.base.utils;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private static final String TAG = "TextViewUtils";
    /**
     * Read once at class load and falls back to "\n" when the property is unset. cutLength uses it
     * to skip a trailing line break without measuring it.
     */
    private static final String lineSeparator = System.getProperty("line.separator", "\n");

    public static int getLineCount(CharSequence charSequence, TextView textView, int i) {
        if (!(PatchProxy.isSupport(new Object[]{charSequence, textView, Integer.valueOf(i)}, null, changeQuickRedirect, true, 41991, new Class[]{CharSequence.class, TextView.class, Integer.TYPE}, Integer.TYPE))) {
            // Null text counts as zero lines and builds no layout; i is the layout width handed to
            // StaticLayout.
            return charSequence == null ? 0 : getStaticLayout(charSequence, textView, i).getLineCount();
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[]{charSequence, textView, Integer.valueOf(i)}, null, changeQuickRedirect, true, 41991, new Class[]{CharSequence.class, TextView.class, Integer.TYPE}, Integer.TYPE)).intValue();
    }

    public static StaticLayout getStaticLayout(CharSequence charSequence, TextView textView, int i) {
        if (PatchProxy.isSupport(new Object[]{charSequence, textView, Integer.valueOf(i)}, null, changeQuickRedirect, true, 41992, new Class[]{CharSequence.class, TextView.class, Integer.TYPE}, StaticLayout.class)) {
            return (StaticLayout) PatchProxy.accessDispatch(new Object[]{charSequence, textView, Integer.valueOf(i)}, null, changeQuickRedirect, true, 41992, new Class[]{CharSequence.class, TextView.class, Integer.TYPE}, StaticLayout.class);
        } else if (Build.VERSION.SDK_INT >= 16) {
            return new StaticLayout(charSequence, textView.getPaint(), i, Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), true);
        } else {
            return new StaticLayout(charSequence, textView.getPaint(), i, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        }
    }

    public static int cutLength(TextPaint textPaint, CharSequence charSequence, CharSequence charSequence2, int i, int i2, int i3) {
        if (PatchProxy.isSupport(new Object[]{textPaint, charSequence, charSequence2, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)}, null, changeQuickRedirect, true, 41993, new Class[]{TextPaint.class, CharSequence.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{textPaint, charSequence, charSequence2, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)}, null, changeQuickRedirect, true, 41993, new Class[]{TextPaint.class, CharSequence.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return cutLength(textPaint, charSequence, charSequence2, i, i2, i3, 0.0f);
    }

    public static int cutLength(TextPaint textPaint, CharSequence charSequence, CharSequence charSequence2, int i, int i2, int i3, float f) {
        if (PatchProxy.isSupport(new Object[]{textPaint, charSequence, charSequence2, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Float.valueOf(f)}, null, changeQuickRedirect, true, 41994, new Class[]{TextPaint.class, CharSequence.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{textPaint, charSequence, charSequence2, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Float.valueOf(f)}, null, changeQuickRedirect, true, 41994, new Class[]{TextPaint.class, CharSequence.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Integer.TYPE)).intValue();
        } else if (TextUtils.isEmpty(charSequence)) {
            return 0;
        } else {
            // With no paint nothing can be measured, so the full length of the text to fit is
            // returned.
            if (textPaint == null) {
                return charSequence.length();
            }
            int i4 = 0;
            // Out-of-range indexes are clamped with a warning instead of throwing: a negative
            // start becomes 0, an end past charSequence2 becomes its length, and a range left
            // empty returns 0.
            if (i < 0) {
                Log.w(TAG, "start Index is less than 0");
                i = 0;
            }
            if (i2 > charSequence2.length()) {
                Log.w(TAG, "end Index is more than length");
                i2 = charSequence2.length();
            }
            if (i2 <= i) {
                Log.w(TAG, "end Index is less than or equal to startIndex");
                return 0;
            }
            // f adds a fixed extra width on top of the text to fit. The second width covers only
            // charSequence2 from i up to, but not including, i2.
            float desiredWidth = Layout.getDesiredWidth(charSequence, textPaint) + f;
            float desiredWidth2 = Layout.getDesiredWidth(charSequence2, i, i2, textPaint);
            // Returns 0 when the space left after the range is still wider than what is
            // needed.
            if (((float) i3) - desiredWidth2 > desiredWidth) {
                return 0;
            }
            // When the text needs at least as much width as the whole range occupies, every
            // character of the range is reported as cut.
            if (desiredWidth >= desiredWidth2) {
                Log.w(TAG, "spaceNeeded is more than all Space");
                return i2 - i;
            }
            float f2 = ((float) i3) - desiredWidth2;
            // A range ending in the line separator counts those characters as cut up front, so
            // measuring starts from the character just before it.
            if (charSequence2.subSequence(i, i2).toString().endsWith(lineSeparator)) {
                i4 = lineSeparator.length();
            }
            // count characters from the end until their width covers the space needed
            for (; f2 < desiredWidth; f2 += (float) (int) textPaint.measureText(Character.valueOf(charSequence2.charAt(i2 - i4)).toString())) {
                i4++;
            }
            return i4;
        }
    }
}

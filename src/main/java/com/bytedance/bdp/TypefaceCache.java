/*
 * Lazily builds and keeps style variants of one base Typeface. Slot 0 holds the base itself, and
 * slots 1 to 3 are filled through Typeface.create on first request.
 */
package com.bytedance.bdp;

import android.graphics.Typeface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TypefaceCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Typeface[] styles = new Typeface[4];
    private Typeface baseTypeface;

    TypefaceCache(Typeface baseTypeface) {
        this.baseTypeface = baseTypeface;
        styles[0] = baseTypeface;
    }

    Typeface getTypeface(int style) {
        if (PatchProxy.isSupport(new Object[]{style}, this, changeQuickRedirect, false, 6948, new Class[]{Integer.TYPE}, Typeface.class)) {
            return (Typeface) PatchProxy.accessDispatch(new Object[]{style}, this, changeQuickRedirect, false, 6948, new Class[]{Integer.TYPE}, Typeface.class);
        }
        // Styles outside 0 to 3, the range of Typeface's NORMAL, BOLD, ITALIC and BOLD_ITALIC
        // constants, fall back to slot 0, the base typeface.
        if (style < 0 || style > 3) {
            style = 0;
        }

        if (styles[style] == null) {
            styles[style] = Typeface.create(baseTypeface, style);
        }

        return styles[style];
    }
}

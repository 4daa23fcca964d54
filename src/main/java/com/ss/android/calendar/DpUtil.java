/*
 * Static helpers that convert between dp and pixels using the system-wide display density rather
 * than any Context's resources.
 */
package com.ss.android.calendar;

import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DpUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Multiplies by density and truncates toward zero. With density 2.75, 5dp gives 13.75 and
     * returns 13.
     */
    public static int dpToPx(int dp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dp)}, null, changeQuickRedirect, true, 43730, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(dp)}, null, changeQuickRedirect, true, 43730, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        }
    }

    /**
     * Divides and truncates, so a round trip can lose a unit. 13px at density 2.75 gives 4.72 and
     * returns 4, not 5.
     */
    public static int pxToDp(int px) {
        if (PatchProxy.isSupport(new Object[]{new Integer(px)}, null, changeQuickRedirect, true, 43731, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(px)}, null, changeQuickRedirect, true, 43731, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            return (int) (px / Resources.getSystem().getDisplayMetrics().density);
        }
    }
}

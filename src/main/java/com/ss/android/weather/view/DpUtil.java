/*
 * Converts between density-independent pixels and pixels using the system display density,
 * truncating toward zero; each method hands the call to PatchProxy instead when it reports a
 * redirect.
 */
package com.ss.android.weather.view;

import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DpUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dpToPx(int dp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dp)}, null, changeQuickRedirect, true, 57707, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(dp)}, null, changeQuickRedirect, true, 57707, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // With density 2.75, 10 dp gives 27.5, which the cast truncates to 27; negative values
        // also truncate toward zero.
        return (int) (((float) dp) * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        if (PatchProxy.isSupport(new Object[]{new Integer(px)}, null, changeQuickRedirect, true, 57708, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(px)}, null, changeQuickRedirect, true, 57708, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Truncation makes round trips lossy: 27 px at density 2.75 gives 9.8, returned as 9
        // rather than 10.
        return (int) (((float) px) / Resources.getSystem().getDisplayMetrics().density);
    }
}

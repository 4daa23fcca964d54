/*
 * Computes a digg count after a digg or undigg, and never returns a value below zero.
 */
package com.bytedance.article.common.digg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiggUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getSafeCount(boolean isDigg, int oldCount) {
        // If a Robust patch is installed for method 821, the call is forwarded to it and its
        // result is returned instead of running the body below.
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), new Integer(oldCount)}, null, changeQuickRedirect, true, 821, new Class[]{Boolean.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), new Integer(oldCount)}, null, changeQuickRedirect, true, 821, new Class[]{Boolean.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Negative input is clamped first: an undigg on -3 gives max(0, 0-1) = 0, and a digg on 5
        // gives 6.
        int oldCountSafe = Math.max(0, oldCount);
        if (isDigg) {
            return oldCountSafe + 1;
        }
        return Math.max(0, oldCountSafe - 1);
    }
}

/*
 * Computes the digg count to show after a local digg or cancel, keeping the result non-negative.
 */
package com.ss.android.ugc.detail.comment.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiggUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getSafeCount(boolean isDigg, int count) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), new Integer(count)}, null, changeQuickRedirect, true, 53867, new Class[]{Boolean.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), new Integer(count)}, null, changeQuickRedirect, true, 53867, new Class[]{Boolean.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Negative input is first clamped to 0. A digg then adds one, and a cancel subtracts one
        // but stops at 0. For example, (true, -3) gives 1, (false, 5) gives 4 and (false, 0) gives
        // 0. At Integer.MAX_VALUE a digg wraps to a negative value.
        int finalCount = Math.max(0, count);
        if (isDigg) {
            return finalCount + 1;
        }
        return Math.max(0, finalCount - 1);
    }
}

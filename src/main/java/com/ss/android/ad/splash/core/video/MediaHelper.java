/*
 * Converts a position and a total duration into a whole percentage clamped to
 * 0..MAX_BUFFERING_PERCENT; when the static PatchProxy hook reports support, the call is handed to
 * it and the body below is skipped.
 */
package com.ss.android.ad.splash.core.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MediaHelper {
    public static final int MAX_BUFFERING_PERCENT = 100;

    /**
     * 将时间转换成百分比，转换过程中需要防止溢出
     */
    public static int timeToPercent(long time, long duration) {
        if (PatchProxy.isSupport(new Object[]{time, duration}, null, changeQuickRedirect, true, 33303, new Class[]{Long.TYPE, Long.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{time, duration}, null, changeQuickRedirect, true, 33303, new Class[]{Long.TYPE, Long.TYPE}, Integer.TYPE);
        }
        int percent;
        if (duration > 0) {
            // Dividing as double before scaling keeps large long values from overflowing, e.g.
            // time 3000 over duration 12000 gives 25.
            percent = (int) ((double) time * 1.0 / (double) duration * 100.0);
        } else {
            percent = 0;
        }
        // A negative time clamps to 0, and a time past the duration caps at 100, so 15000 over
        // 12000 returns 100.
        return Math.min(Math.max(0, percent), MAX_BUFFERING_PERCENT);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}

package com.ss.android.article.base.utils;

import android.os.Bundle;

import com.bytedance.article.common.monitor.MonitorToutiao;

/**
 * Reports how opening a short video goes: failed jumps, and the times to the first frame, the
 * first render and the average visit, each under the category the video was opened from.
 */
public class ShortVideoMonitorUtils {
    static final String SERVICE = "short_video_open";

    public static void monitorFail(Bundle bundle) {
        MonitorToutiao.monitorOnCount(SERVICE, "jump_fail_" + category(bundle));
    }

    public static void monitorFirstFrameVisibleTime(long duration, Bundle bundle) {
        MonitorToutiao.monitorOnTimer(SERVICE, "first_frame_visible_" + category(bundle), duration);
    }

    public static void monitorFirstRenderTime(long duration, Bundle bundle) {
        MonitorToutiao.monitorOnTimer(SERVICE, "first_render_" + category(bundle), duration);
    }

    public static void monitor(long averageDuration, Bundle bundle) {
        MonitorToutiao.monitorOnTimer(SERVICE, "average_visit_" + category(bundle), averageDuration);
    }

    private static String category(Bundle bundle) {
        String category = bundle == null ? null : bundle.getString("category_name");
        return category == null ? "unknown" : category;
    }
}

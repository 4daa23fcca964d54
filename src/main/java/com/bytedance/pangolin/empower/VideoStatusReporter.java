/*
 * Reports an ad video state to AppBrandMonitor under mp_ad_video_status, with inMpSdk sent as 1
 * for true and 0 for false.
 */
package com.bytedance.pangolin.empower;

import com.tt.miniapphost.monitor.AppBrandMonitor;
import com.tt.miniapphost.util.JsonBuilder;

public class VideoStatusReporter {
    public static void reportStatus(int state, boolean inMpSdk) {
        AppBrandMonitor.statusRate("mp_ad_video_status", state, new JsonBuilder().put("inMpSdk", inMpSdk ? 1 : 0).build());
    }
}

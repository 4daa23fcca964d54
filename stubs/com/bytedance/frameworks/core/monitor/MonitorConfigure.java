/*
 * Stand-in for the maker's monitor SDK (not served by any registry), written from the app's
 * callers: where and how often the monitor reports, as the app's configuration gives it.
 */
package com.bytedance.frameworks.core.monitor;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class MonitorConfigure {
    /** The app's answers; MonitorCommon implements it. */
    public interface IMonitorConfigure {
        int reportInterval();

        int reportCount();

        List<String> reportUrl();

        JSONObject reportJsonHeaderInfo();

        int reportFailRepeatCount();

        int reportFailRepeatBaseTime();

        long stopMoreChannelInterval();

        boolean getRemoveSwitch();
    }

    private static volatile IMonitorConfigure sConfig;

    private MonitorConfigure() {
    }

    public static void setmCommonConfig(IMonitorConfigure config) {
        sConfig = config;
    }

    /** Seconds between reports. */
    public static int getReportInterval() {
        return sConfig == null ? 120 : sConfig.reportInterval();
    }

    /** Logs gathered before a report goes out. */
    public static int getReportCount() {
        return sConfig == null ? 100 : sConfig.reportCount();
    }

    public static List<String> getReportUrl() {
        List<String> urls = sConfig == null ? null : sConfig.reportUrl();
        return urls == null ? Collections.<String>emptyList() : urls;
    }

    public static JSONObject getReportJsonHeaderInfo() {
        return sConfig == null ? null : sConfig.reportJsonHeaderInfo();
    }

    public static int getReportFailRepeatCount() {
        return sConfig == null ? 4 : sConfig.reportFailRepeatCount();
    }

    /** Seconds of the first wait after a failed report; each retry waits longer. */
    public static long getReportFailBaseTime() {
        return sConfig == null ? 15 : sConfig.reportFailRepeatBaseTime();
    }

    public static long getStopMoreChannelInterval() {
        return sConfig == null ? 1800000L : sConfig.stopMoreChannelInterval();
    }

    public static boolean getLogRemoveSwitch() {
        return sConfig != null && sConfig.getRemoveSwitch();
    }
}

package com.ss.android.article.calendar;

/**
 * Start of the install-attribution (TrackingIO) reporting. That SDK is an outside analytics
 * service the build does not have, so init records only that it ran.
 */
public class TrackingIOManager {
    private static boolean sInited;

    public static void init() {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }
}

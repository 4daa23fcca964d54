package com.ss.android.common.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, for the feedback report, the recent web pages' redirect chains (page url to the urls it
 * was sent through) and the recent pages' html (url to html). The report clears what it sends.
 */
public class HijackCaptureManager {
    private static final HijackCaptureManager sInstance = new HijackCaptureManager();

    private final Map<String, List<String>> mRecentWebRedirectUrlsMap = new LinkedHashMap<>();
    private final Map<String, String> mRecentHtmlMap = new LinkedHashMap<>();

    private HijackCaptureManager() {
    }

    public static HijackCaptureManager inst() {
        return sInstance;
    }

    public Map<String, List<String>> getRecentWebRedirectUrlsMap() {
        return mRecentWebRedirectUrlsMap;
    }

    public Map<String, String> getRecentHtmlMap() {
        return mRecentHtmlMap;
    }
}

package com.ss.android.newmedia.feedback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the web pages' recent redirects and captured HTML that a feedback post sends along (and
 * clears).
 */
public class HijackCaptureManager {

    private static final HijackCaptureManager sInstance = new HijackCaptureManager();

    private final Map<String, List<String>> mRecentWebRedirectUrlsMap = new LinkedHashMap<>();
    private final Map<String, String> mRecentHtmlMap = new LinkedHashMap<>();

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

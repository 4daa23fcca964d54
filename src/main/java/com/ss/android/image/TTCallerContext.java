package com.ss.android.image;

import java.util.HashMap;
import java.util.Map;

/**
 * The caller context of an image load: for each candidate URL its place in the list of
 * alternatives (0 when there is only one), so the fetcher can report which one answered.
 */
public class TTCallerContext {
    public static final int URL_INDEX_UNKNOWN = -1;

    private final Map<String, Integer> mUrlIndex = new HashMap<>();

    public void setUrlIndex(String url, int index) {
        if (url != null) {
            mUrlIndex.put(url, index);
        }
    }

    public int getUrlIndex(String url) {
        Integer index = url == null ? null : mUrlIndex.get(url);
        return index == null ? URL_INDEX_UNKNOWN : index;
    }
}

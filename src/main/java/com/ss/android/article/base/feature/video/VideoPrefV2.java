package com.ss.android.article.base.feature.video;

import android.text.TextUtils;
import android.util.Pair;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide record of where each video stopped: the position and whether it played in the
 * list (true) or on the detail page (false). It keeps the 10 videos used last, like
 * VideoProgressCache.
 */
public class VideoPrefV2 {
    private static final int MAX_COUNT = 10;
    private static final LinkedHashMap<String, Pair<Long, Boolean>> sVideoPos = new LinkedHashMap<>(MAX_COUNT, 0.75f, true);

    public static Pair<Long, Boolean> tryGetVideoPos(String videoId) {
        if (videoId == null) {
            return null;
        }
        synchronized (sVideoPos) {
            return sVideoPos.get(videoId);
        }
    }

    public static void pushVideoPos(String videoId, long pos, boolean isListPlay) {
        if (TextUtils.isEmpty(videoId) || pos <= 0) {
            return;
        }
        synchronized (sVideoPos) {
            sVideoPos.put(videoId, new Pair<>(pos, isListPlay));
            if (sVideoPos.size() > MAX_COUNT) {
                Iterator<Map.Entry<String, Pair<Long, Boolean>>> it = sVideoPos.entrySet().iterator();
                it.next();
                it.remove();
            }
        }
    }

    public static void popVideoPos(String videoId) {
        if (videoId == null) {
            return;
        }
        synchronized (sVideoPos) {
            sVideoPos.remove(videoId);
        }
    }

    public static void clear() {
        synchronized (sVideoPos) {
            sVideoPos.clear();
        }
    }
}

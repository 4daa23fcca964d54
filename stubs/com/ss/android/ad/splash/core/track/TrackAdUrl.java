/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.core.track;

import java.util.List;

public interface TrackAdUrl {
    void track(String deviceId, List<String> urls, boolean retry);

    void trackFailedUrls();
}

/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.core.track;

import android.content.Context;

import java.util.List;

/** Ad tracking calls go to the ad service, which the build does not reach: nothing is sent. */
public class TrackAdUrlImpl implements TrackAdUrl {
    public TrackAdUrlImpl(Context context, TrackRetryRepertoryImpl retryRepertory) {
    }

    @Override
    public void track(String deviceId, List<String> urls, boolean retry) {
    }

    @Override
    public void trackFailedUrls() {
    }
}

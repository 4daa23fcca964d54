/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.core.track;

import android.content.Context;

/** Where failed tracking urls would wait for a retry; the stand-in sends none, so none fail. */
public class TrackRetryRepertoryImpl {
    public TrackRetryRepertoryImpl(Context context) {
    }
}

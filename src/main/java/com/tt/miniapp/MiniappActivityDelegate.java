package com.tt.miniapp;

import android.os.SystemClock;

/** Runs a mini app in its host activity (MiniappHostBase), from the activity's creation on. */
public class MiniappActivityDelegate {
    private final long createdAt = SystemClock.elapsedRealtime();

    /** How long the mini app has run in this activity, in milliseconds. */
    public long getRuntimeMillis() {
        return SystemClock.elapsedRealtime() - createdAt;
    }
}

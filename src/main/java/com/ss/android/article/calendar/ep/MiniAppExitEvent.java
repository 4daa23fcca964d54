package com.ss.android.article.calendar.ep;

/** Posted on the bus when a mini-app or mini-game closes ("mp_exit"), with how long it ran in ms. */
public class MiniAppExitEvent {
    private long mDuration;

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }
}

package com.ss.android.common;

/**
 * Posted while the full-screen feed scrolls; movingUp tells which way, set at construction.
 */
public class FeedFullScreenMoveEvent {
    private final boolean movingUp;

    public FeedFullScreenMoveEvent(boolean movingUp) {
        this.movingUp = movingUp;
    }

    public boolean isMovingUp() {
        return movingUp;
    }
}

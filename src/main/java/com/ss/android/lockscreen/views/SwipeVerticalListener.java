package com.ss.android.lockscreen.views;

/** What SwipeView reports of a vertical drag. */
public interface SwipeVerticalListener {
    /**
     * While dragging: {@code distance} is how far the finger moved up from where it went down
     * (negative when it moved down), {@code down} whether it is moving down now.
     */
    void onSwipe(boolean down, int distance, boolean animating);

    /**
     * On release: {@code animating} is true for a fling, {@code vertical} for a mainly vertical
     * fling, {@code distance} the upward distance, {@code canSwipe} whether the view settles the
     * drag itself (it leaves that to the listener).
     */
    void onRelease(boolean animating, boolean vertical, float distance, boolean canSwipe);
}

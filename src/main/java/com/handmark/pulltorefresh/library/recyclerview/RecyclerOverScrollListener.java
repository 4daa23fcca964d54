package com.handmark.pulltorefresh.library.recyclerview;

/**
 * Told how far a recycler view was pushed past its edge (negative: past the start), so the pull
 * container or the feed can follow the over-scroll.
 */
public interface RecyclerOverScrollListener {
    void overScrollHorizontallyBy(int distance);

    void overScrollVerticallyBy(int distance);
}

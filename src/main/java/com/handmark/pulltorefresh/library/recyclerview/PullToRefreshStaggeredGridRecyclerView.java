package com.handmark.pulltorefresh.library.recyclerview;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container of the short-video feed: a recycler view laid out as a vertical
 * staggered grid of two columns.
 */
public class PullToRefreshStaggeredGridRecyclerView extends PullToRefreshRecyclerViewBase<MotionRecyclerView> {
    static final int SPAN_COUNT = 2;

    public PullToRefreshStaggeredGridRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshStaggeredGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MotionRecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        MotionRecyclerView recyclerView = new MotionRecyclerView(context, attrs);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL));
        return recyclerView;
    }
}

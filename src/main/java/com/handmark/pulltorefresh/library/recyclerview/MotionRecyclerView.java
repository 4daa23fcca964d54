package com.handmark.pulltorefresh.library.recyclerview;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.article.base.ui.HeaderAndFooterRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The recycler view that the pull-to-refresh wrappers and the short-video feed scroll. Header views
 * come before the adapter's items (the adapter is wrapped once there are any); the over-scroll
 * listener is told the distance a scroll could not use at an edge.
 */
public class MotionRecyclerView extends ExtendRecyclerView {
    private final List<View> mHeaderViews = new ArrayList<>();
    private e mOverScrollListener;

    public MotionRecyclerView(Context context) {
        super(context);
    }

    public MotionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOverScrollListener(e listener) {
        mOverScrollListener = listener;
    }

    public void addHeaderView(View header) {
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // A header fills the grid's width.
            StaggeredGridLayoutManager.LayoutParams lp = header.getLayoutParams() != null
                    ? new StaggeredGridLayoutManager.LayoutParams(header.getLayoutParams())
                    : new StaggeredGridLayoutManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            header.setLayoutParams(lp);
        }
        mHeaderViews.add(header);
        Adapter adapter = getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            ((HeaderAndFooterRecyclerViewAdapter) adapter).addHeaderView(header);
        } else if (adapter != null) {
            setAdapter(adapter);
        }
    }

    @Override
    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != null && !mHeaderViews.isEmpty() && !(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            HeaderAndFooterRecyclerViewAdapter wrapper = new HeaderAndFooterRecyclerViewAdapter(adapter);
            for (View header : mHeaderViews) {
                wrapper.addHeaderView(header);
            }
            adapter = wrapper;
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow, int type) {
        if (mOverScrollListener != null && dxUnconsumed != 0) {
            mOverScrollListener.overScrollHorizontallyBy(dxUnconsumed);
        }
        if (mOverScrollListener != null && dyUnconsumed != 0) {
            mOverScrollListener.overScrollVerticallyBy(dyUnconsumed);
        }
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }
}

package com.handmark.pulltorefresh.library.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.article.base.ui.HeaderAndFooterRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The recycler view that the pull-to-refresh wrappers and the short-video feed scroll. Header views
 * come before the adapter's items and footer views after them (the adapter is wrapped once there
 * are any); the over-scroll
 * listener is told the distance a scroll could not use at an edge.
 */
public class MotionRecyclerView extends ExtendRecyclerView {
    static final int BOUNCE_MS = 300;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private ValueAnimator mBounce;
    private RecyclerOverScrollListener mOverScrollListener;

    public MotionRecyclerView(Context context) {
        super(context);
    }

    public MotionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOverScrollListener(RecyclerOverScrollListener listener) {
        mOverScrollListener = listener;
    }

    public void addHeaderView(View header) {
        addFixedView(header, mHeaderViews);
    }

    public void addFooterView(View footer) {
        addFixedView(footer, mFooterViews);
    }

    private void addFixedView(View view, List<View> views) {
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // A header or footer fills the grid's width.
            StaggeredGridLayoutManager.LayoutParams lp = view.getLayoutParams() != null
                    ? new StaggeredGridLayoutManager.LayoutParams(view.getLayoutParams())
                    : new StaggeredGridLayoutManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            view.setLayoutParams(lp);
        }
        views.add(view);
        Adapter adapter = getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) adapter;
            if (views == mHeaderViews) {
                wrapper.addHeaderView(view);
            } else {
                wrapper.addFooterView(view);
            }
        } else if (adapter != null) {
            setAdapter(adapter);
        }
    }

    /** True while a bounce started by bounce(velocity) runs. */
    public boolean isBouncing() {
        return mBounce != null && mBounce.isRunning();
    }

    /**
     * A fling that hits the top moves the list down by a distance that grows with its velocity
     * (pixels per second; at most a quarter of the height) and lets it settle back.
     */
    public void bounce(float velocity) {
        if (isBouncing()) {
            return;
        }
        float distance = Math.min(velocity * BOUNCE_MS / 1000f / 4f, getHeight() / 4f);
        mBounce = ValueAnimator.ofFloat(0f, distance, 0f).setDuration(BOUNCE_MS);
        mBounce.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        mBounce.start();
    }

    @Override
    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != null && (!mHeaderViews.isEmpty() || !mFooterViews.isEmpty()) && !(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            HeaderAndFooterRecyclerViewAdapter wrapper = new HeaderAndFooterRecyclerViewAdapter(adapter);
            for (View header : mHeaderViews) {
                wrapper.addHeaderView(header);
            }
            for (View footer : mFooterViews) {
                wrapper.addFooterView(footer);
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

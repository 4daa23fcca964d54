package com.ss.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that keeps section headers pinned over its top while the section scrolls. The adapter
 * (a PinnedHeaderAdapter) gives the header views and, after each scroll or layout, says where each
 * is shown: pinned at a y offset, fading out with the section's end, or hidden.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedHeaderAdapter {
        int getPinnedHeaderCount();

        View getPinnedHeaderView(int viewIndex, View convertView, android.view.ViewGroup parent);

        void configurePinnedHeaders(PinnedHeaderListView listView);

        int getScrollPositionForHeader(int viewIndex);
    }

    private PinnedHeaderAdapter mAdapter;
    private OnScrollListener mOnScrollListener;
    private View[] mHeaders = new View[0];
    private int[] mHeaderY = new int[0];
    private boolean[] mHeaderVisible = new boolean[0];
    private boolean mDrawPinnedHeader = true;

    public PinnedHeaderListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
        int count = mAdapter == null ? 0 : mAdapter.getPinnedHeaderCount();
        mHeaders = new View[count];
        mHeaderY = new int[count];
        mHeaderVisible = new boolean[count];
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setDrawPinnedHeader(boolean draw) {
        mDrawPinnedHeader = draw;
        invalidate();
    }

    private View header(int viewIndex) {
        if (mAdapter == null || viewIndex < 0 || viewIndex >= mHeaders.length) {
            return null;
        }
        View view = mAdapter.getPinnedHeaderView(viewIndex, mHeaders[viewIndex], this);
        if (view != mHeaders[viewIndex] || view.isLayoutRequested()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        mHeaders[viewIndex] = view;
        return view;
    }

    public void setHeaderInvisible(int viewIndex, boolean animate) {
        if (viewIndex >= 0 && viewIndex < mHeaderVisible.length) {
            mHeaderVisible[viewIndex] = false;
        }
    }

    public void setHeaderPinnedAtTop(int viewIndex, int y, boolean animate) {
        if (header(viewIndex) != null) {
            mHeaderVisible[viewIndex] = true;
            mHeaderY[viewIndex] = y;
        }
    }

    /** The header is pushed up by the first row of the next section (at position). */
    public void setFadingHeader(int viewIndex, int position, boolean fade) {
        View view = header(viewIndex);
        if (view == null) {
            return;
        }
        mHeaderVisible[viewIndex] = true;
        mHeaderY[viewIndex] = 0;
        if (fade) {
            View child = getChildAt(position - getFirstVisiblePosition());
            if (child != null && child.getBottom() < view.getHeight()) {
                mHeaderY[viewIndex] = child.getBottom() - view.getHeight();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaders();
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        configureHeaders();
    }

    /** The adapter's header views are had before it binds and places them. */
    private void configureHeaders() {
        if (mAdapter != null) {
            for (int i = 0; i < mHeaders.length; i++) {
                header(i);
            }
            mAdapter.configurePinnedHeaders(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mDrawPinnedHeader) {
            return;
        }
        for (int i = 0; i < mHeaders.length; i++) {
            if (mHeaderVisible[i] && mHeaders[i] != null) {
                int save = canvas.save();
                canvas.translate(getPaddingLeft(), mHeaderY[i]);
                mHeaders[i].draw(canvas);
                canvas.restoreToCount(save);
            }
        }
    }
}

package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh container of a list: ready for a pull from the start when the first item is
 * shown at the top (or the list is empty), from the end when the last item is shown at the
 * bottom. Scroll events of the list go to the scroll listener set here; scroll changes of the
 * container itself go to the view scroll listener.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements AbsListView.OnScrollListener {

    /** Told of each scroll change of the container (the pull). */
    public interface OnViewScrollListener {
        void onViewScrollChanged(int l, int t, int oldl, int oldt);
    }

    /** The empty view's params as LinearLayout params (null when it has none). */
    public static LinearLayout.LayoutParams convertEmptyViewLayoutParams(ViewGroup.LayoutParams lp) {
        return lp == null ? null : new LinearLayout.LayoutParams(lp);
    }

    private AbsListView.OnScrollListener mOnScrollListener;
    private OnViewScrollListener mViewScrollListener;
    private View mEmptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        mRefreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
        mRefreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        mRefreshableView.setOnScrollListener(this);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public final void setOnViewScrollListener(OnViewScrollListener listener) {
        mViewScrollListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(ListAdapter adapter) {
        ((android.widget.AdapterView<ListAdapter>) mRefreshableView).setAdapter(adapter);
    }

    /** The view shown in place of an empty list. */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        if (emptyView != null && emptyView.getParent() == null) {
            LinearLayout.LayoutParams lp = convertEmptyViewLayoutParams(emptyView.getLayoutParams());
            ViewGroup parent = (ViewGroup) mRefreshableView.getParent();
            if (lp != null) {
                parent.addView(emptyView, lp);
            } else {
                parent.addView(emptyView);
            }
        }
        if (mRefreshableView instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(emptyView);
        } else {
            mRefreshableView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mEmptyView != null) {
            mEmptyView.scrollTo(-l, -t);
        }
        if (mViewScrollListener != null) {
            mViewScrollListener.onViewScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (mRefreshableView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = mRefreshableView.getChildAt(0);
        return first != null && first.getTop() >= mRefreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastIndex = adapter.getCount() - 1;
        int lastVisible = mRefreshableView.getLastVisiblePosition();
        if (lastVisible < lastIndex) {
            return false;
        }
        View last = mRefreshableView.getChildAt(lastVisible - mRefreshableView.getFirstVisiblePosition());
        return last != null && last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
    }
}

/*
 * A FrameLayout that inflates a status layout and shows one of its states at a time: loading, a
 * retry text for errors, or a no-more-data/empty message. A click on the retry text calls the
 * registered IndicatorClickListener's loadMore. The layout also forwards vertical finger drags to
 * a nested-scrolling parent. onInterceptTouchEvent watches for a drag past the touch slop, and
 * onTouchEvent then sends every later movement as an unconsumed nested scroll. Both methods share
 * mActivePointerId, mLastY and mIsBegingDragging, and both end the nested scroll on up or cancel.
 */
package com.ss.android.ugc.detail.detail.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.R;

public class EmptyDataStatusIndicatorLayout extends FrameLayout implements NestedScrollingChild {
    private static final String TAG = "EmptyDataStatusIndicator";
    /**
     * Checked at the top of each method below: when PatchProxy reports support for that method id,
     * the call is dispatched through it and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTextView;
    private View mLoadingLayout;
    private View mRootView;
    private IndicatorClickListener mClickListener;
    private NestedScrollingChildHelper mChildHelper;
    /**
     * True once the current gesture has moved past mTouchSlop; reset on ACTION_DOWN and in
     * endDrag, and returned by onInterceptTouchEvent.
     */
    private boolean mIsBegingDragging = false;
    private float mTouchSlop;
    /**
     * findPointerIndex returns -1 when the tracked pointer id is not in the event, so moves from
     * an unknown pointer are ignored.
     */
    private int INVALID_POINTER_INDEX = -1;
    private int mActivePointerId = 0;
    /**
     * Y of the active pointer as last recorded; the reference point for the next move's delta.
     */
    private float mLastY;
    //数据为空时没有更多内容的提示
    private int mContentLayoutID = R.layout.new_empty_data_status_layout;
    private TextView mNoMoreDataView;
    /**
     * Target of showNoMoreData; falls back to mNoMoreDataView when the inflated layout has no
     * ss_comment_empty_data view.
     */
    private TextView mEmptyView;
    private Context mContext;

    public interface IndicatorClickListener {
        public void loadMore();
    }

    public EmptyDataStatusIndicatorLayout(Context context) {
        this(context, null);
    }

    public EmptyDataStatusIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyDataStatusIndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The optional indicatorContentLayout attribute replaces the default layout; the
        // TypedArray is recycled before init() inflates it.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EmptyDataStatusIndicatorLayout);
        if (attributes.hasValue(R.styleable.EmptyDataStatusIndicatorLayout_indicatorContentLayout)) {
            mContentLayoutID = attributes.getResourceId(R.styleable.EmptyDataStatusIndicatorLayout_indicatorContentLayout, mContentLayoutID);
        }
        attributes.recycle();
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54231, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54231, new Class[0], Void.TYPE);
            return;
        }
        // The layout is inflated straight into this view, so bindView's findViewById calls find
        // its children.
        LayoutInflater.from(getContext()).inflate(mContentLayoutID, this);
        bindView();

        mChildHelper = new NestedScrollingChildHelper(this);
        mChildHelper.setNestedScrollingEnabled(true);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Left empty: child requests are neither recorded nor passed to the parent, so
     * onInterceptTouchEvent keeps seeing every move.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 54232, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 54232, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records the pointer and its Y; the slop test below measures from this point.
                onNewPointer(ev);
                mIsBegingDragging = false;
                // The nested scroll is opened on down so that later dispatchNestedScroll calls
                // from either touch method reach a cooperating parent.
                mChildHelper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onNewPointer(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                if (pointerIndex != INVALID_POINTER_INDEX) {
                    final float y = MotionEventCompat.getY(ev, pointerIndex);
                    final float dy = y - mLastY;
                    // dy is the distance since ACTION_DOWN, not the step since the previous event,
                    // so a slow drag also passes the slop. Once it is passed, true is returned and
                    // the remaining events of the gesture go to onTouchEvent.
                    if (Math.abs(dy) >= mTouchSlop && !mIsBegingDragging) {
                        mIsBegingDragging = true;
                        mLastY = y;
                        // The whole delta is passed as unconsumed vertical scroll, negated so a
                        // finger moving up (y falling) gives a positive scroll amount.
                        mChildHelper.dispatchNestedScroll(0, 0, 0, (int) -dy, null);

                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                endDrag();

                break;
        }

        return mIsBegingDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 54233, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 54233, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onNewPointer(ev);
                mIsBegingDragging = false;
                mChildHelper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                if (pointerIndex != INVALID_POINTER_INDEX) {
                    final float y = MotionEventCompat.getY(ev, pointerIndex);
                    final float dy = y - mLastY;
                    // mLastY advances every move, so each dispatch carries only the step since the
                    // previous event; the int cast drops fractions, e.g. a step of 2.7 sends -2.
                    mLastY = y;
                    // Moves with no vertical change are not dispatched.
                    if (dy != 0) {
                        mChildHelper.dispatchNestedScroll(0, 0, 0, (int) -dy, null);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onNewPointer(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                endDrag();

                break;
        }

        return true;
    }

    private void onNewPointer(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54234, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54234, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        // The action index is the pointer that just went down, so the newest finger becomes the
        // tracked one.
        final int actionIndex = MotionEventCompat.getActionIndex(event);
        mActivePointerId = MotionEventCompat.getPointerId(event, actionIndex);
        mLastY = MotionEventCompat.getY(event, actionIndex);
    }

    private void onSecondaryPointerUp(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54235, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54235, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

        // Lifting a pointer that is not tracked changes nothing.
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mActivePointerId = event.getPointerId(newPointerIndex);
            // Resetting mLastY to the new pointer's Y keeps the next delta from jumping by the gap
            // between the two fingers.
            mLastY = MotionEventCompat.getY(event, newPointerIndex);
        }
    }

    private void endDrag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54236, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54236, new Class[0], Void.TYPE);
            return;
        }
        mIsBegingDragging = false;
        // Closes the nested scroll opened on ACTION_DOWN; called on both up and cancel.
        mChildHelper.stopNestedScroll();
    }

    public void setIndicatorClickListener(IndicatorClickListener listener) {
        mClickListener = listener;
    }

    private void bindView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54237, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54237, new Class[0], Void.TYPE);
            return;
        }
        mContext = getContext();
        // The root is the layout itself, so hide() and showView act on this whole view.
        mRootView = this;
        mTextView = (TextView) findViewById(R.id.retry_reason_when_no_data);

        mLoadingLayout = findViewById(R.id.ss_loading_layout); //load more layout
        mNoMoreDataView = (TextView) findViewById(R.id.ss_no_more_data);
        mEmptyView = (TextView) findViewById(R.id.ss_comment_empty_data);
        if (mEmptyView == null) {
            mEmptyView = mNoMoreDataView;
        }

        mTextView.setOnClickListener(new OnClickListener() {
            // Declared on the anonymous listener, so the PatchProxy check in onClick uses this
            // field and the listener instance, not the outer layout's.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 54245, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 54245, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Without a registered listener the click does nothing.
                if (mClickListener != null)
                    mClickListener.loadMore();
            }
        });
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54238, new Class[0], Void.TYPE);
        } else {
            UIUtils.setViewVisibility(mRootView, View.GONE);
        }
    }

    private void showView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54239, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54239, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // All four state views are hidden first, so exactly the requested one ends up visible; if
        // mEmptyView is the fallback, the final call shows it again.
        UIUtils.setViewVisibility(mLoadingLayout, View.GONE);
        UIUtils.setViewVisibility(mTextView, View.GONE);
        UIUtils.setViewVisibility(mNoMoreDataView, View.GONE);
        UIUtils.setViewVisibility(mEmptyView, View.GONE);

        UIUtils.setViewVisibility(view, View.VISIBLE);
        // Undoes an earlier hide() so that any show call makes the layout visible.
        UIUtils.setViewVisibility(mRootView, View.VISIBLE);
    }

    public void showNoNetwork() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54240, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54240, new Class[0], Void.TYPE);
            return;
        }
        if (mTextView != null) {
            // The no-connection message shares the retry text view, so a tap on it also calls
            // loadMore.
            mTextView.setText(mContext.getResources().getString(R.string.ss_error_no_connections));
        }
        showView(mTextView);
    }

    public void showLoadMoreLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54241, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54241, new Class[0], Void.TYPE);
            return;
        }
        showView(mLoadingLayout);
    }

    public void showLoadMoreError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54242, new Class[0], Void.TYPE);
            return;
        }
        if (mTextView != null) {
            // Uses the same message and view as showErrorView.
            mTextView.setText(mContext.getResources().getString(R.string.ss_error_unknown));
        }
        showView(mTextView);
    }

    public void showNoMoreData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54243, new Class[0], Void.TYPE);
            return;
        }
        // Shows the empty view, which is the no-more-data view when the layout lacks a separate
        // empty view.
        showView(mEmptyView);
    }

    public void showErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54244, new Class[0], Void.TYPE);
            return;
        }
        if (mTextView != null) {
            // The same generic error message as showLoadMoreError, shown on the clickable retry
            // text.
            mTextView.setText(mContext.getResources().getString(R.string.ss_error_unknown));
        }
        showView(mTextView);
    }

}

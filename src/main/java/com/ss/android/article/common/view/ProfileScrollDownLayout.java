package com.ss.android.article.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * A profile page's body under a collapsing header. Its scroll position runs from -maxOffset
 * (OPENED: the whole header shows) to -minOffset (CLOSED: only the title bar's height of it).
 * Dragging or flinging the page moves it between the two; a drag down reopens the header only
 * once the page's web view is back at its top. The listener hears the progress (1 opened, 0
 * closed), each settled status, and when a drag stops.
 */
public class ProfileScrollDownLayout extends FrameLayout {

    public enum Status {
        OPENED, CLOSED, SCROLLING
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float progress);

        void onScrollFinished(Status curStatus);

        void onScrollStopped();
    }

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollChangedListener mListener;
    private WebView mAssociatedWebView;
    private Status mStatus = Status.OPENED;
    private boolean mEnable = true;
    private int mMinOffset;
    private int mMaxOffset;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public ProfileScrollDownLayout(Context context) {
        this(context, null);
    }

    public ProfileScrollDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    public void setAssociatedWebView(WebView webView) {
        mAssociatedWebView = webView;
    }

    public int getMinOffset() {
        return mMinOffset;
    }

    public void setMinOffset(int minOffset) {
        mMinOffset = minOffset;
    }

    public int getMaxOffset() {
        return mMaxOffset;
    }

    public void setMaxOffset(int maxOffset) {
        mMaxOffset = maxOffset;
    }

    public Status getCurrentStatus() {
        return mStatus;
    }

    public void setToOpen() {
        mScroller.forceFinished(true);
        scrollTo(0, -mMaxOffset);
        updateStatus();
    }

    /** Scrolls by dy, kept within the header's range, and reports the new progress and status. */
    public void scrollByWithStatus(int dx, int dy) {
        int target = Math.max(-mMaxOffset, Math.min(-mMinOffset, getScrollY() + dy));
        scrollTo(0, target);
        updateStatus();
    }

    public void fling(int velocityY) {
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, -mMaxOffset, -mMinOffset);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            updateStatus();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null && mMaxOffset > mMinOffset) {
            mListener.onScrollProgressChanged((float) (-t - mMinOffset) / (mMaxOffset - mMinOffset));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    boolean up = dy < 0;
                    boolean webAtTop = mAssociatedWebView == null || !mAssociatedWebView.canScrollVertically(-1);
                    if ((up && mStatus != Status.CLOSED) || (!up && mStatus != Status.OPENED && webAtTop)) {
                        mDragging = true;
                        mLastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return super.onTouchEvent(ev);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollByWithStatus(0, (int) (mLastY - ev.getY()));
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) -mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                if (Math.abs(velocity) >= mMinFlingVelocity) {
                    fling(velocity);
                }
                if (mListener != null) {
                    mListener.onScrollStopped();
                }
                return true;
            default:
                return true;
        }
    }

    private void updateStatus() {
        Status status;
        if (getScrollY() <= -mMaxOffset) {
            status = Status.OPENED;
        } else if (getScrollY() >= -mMinOffset) {
            status = Status.CLOSED;
        } else {
            status = Status.SCROLLING;
        }
        if (status != mStatus) {
            mStatus = status;
            if (status != Status.SCROLLING && mListener != null) {
                mListener.onScrollFinished(status);
            }
        }
    }
}

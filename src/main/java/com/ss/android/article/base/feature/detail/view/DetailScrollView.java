package com.ss.android.article.base.feature.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Scroller;

import com.ss.android.article.base.feature.detail2.helper.DetailScrollMonitor;

/**
 * The detail page's two layers: the article's web view on top and the list below it (info header
 * and comments, the "info layer"). Both fill the view; it scrolls itself by up to its own height to
 * go from the one to the other, by a drag that runs past the end of the web content (or past the
 * top of the list), or by openDrawer / closeDrawer / switchTopBottomView. Its listener hears the
 * combined offset (web scroll plus own scroll), when scrolling stops, and when the info layer
 * shows or hides.
 */
public class DetailScrollView extends ViewGroup {

    public interface OnScrollListener {
        void onScrollChanged(int scrollY);

        void onScrollStop();

        void onSwitchInfoLayer(boolean isShown);
    }

    /**
     * True while the web view was the layer last settled on.
     */
    public boolean lastShowTop = true;

    private WebView mWebView;
    private ListView mListView;
    private View mListHeader;
    private OnScrollListener mListener;
    private DetailScrollMonitor mScrollMonitor;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;
    private boolean mFling;
    private boolean mDisableInfoLayer;
    private boolean mDisableScrollOver;
    private boolean mDetectContentSizeChange;
    private boolean mShowBottomViewOnFirstLayout;
    private boolean mLaidOut;
    private int mLastWebContentHeight;

    public DetailScrollView(Context context) {
        this(context, null);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setMyOnChangedListener(OnScrollListener listener) {
        mListener = listener;
    }

    public void setScrollMonitor(DetailScrollMonitor scrollMonitor) {
        mScrollMonitor = scrollMonitor;
    }

    /**
     * The web view that was added (or moved in) after inflation becomes the top layer.
     */
    public void setPreloadWebView(WebView webView) {
        mWebView = webView;
        requestLayout();
    }

    public void setListHeaderFooterView(View header, View footer) {
        mListHeader = header;
    }

    public void setDisableInfoLayer(boolean disable) {
        mDisableInfoLayer = disable;
    }

    public void setDisableScrollOver(boolean disable) {
        mDisableScrollOver = disable;
    }

    public void setEnableDetectContentSizeChange(boolean enable) {
        mDetectContentSizeChange = enable;
    }

    public void setShowBottomViewOnFirstLayout(boolean show) {
        mShowBottomViewOnFirstLayout = show;
    }

    public boolean isFling() {
        return mFling && !mScroller.isFinished();
    }

    public void openDrawer() {
        smoothScrollTo(getHeight());
    }

    public void closeDrawer() {
        smoothScrollTo(0);
    }

    /**
     * Goes to the other layer; answers true when that is the list.
     */
    public boolean switchTopBottomView() {
        if (lastShowTop) {
            openDrawer();
            return true;
        }
        closeDrawer();
        return false;
    }

    /**
     * Moves the web content to its end (toEnd) or its start, so that it meets the list's header.
     */
    public void scrollWebView(boolean toEnd) {
        WebView web = getWebView();
        if (web == null) {
            return;
        }
        web.scrollTo(web.getScrollX(), toEnd ? webScrollRange(web) : 0);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof WebView && mWebView == null) {
            mWebView = (WebView) child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        ListView list = getListView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int top = child == list ? height : 0;
            child.layout(0, top, width, top + height);
        }
        if (!mLaidOut && height > 0) {
            mLaidOut = true;
            if (mShowBottomViewOnFirstLayout) {
                scrollTo(0, height);
                settle();
            }
        } else if (!lastShowTop && mScroller.isFinished() && !mDragging && getScrollY() != height) {
            scrollTo(0, height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    mFling = false;
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && canDragOver(dy)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    settle();
                }
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                scrollTo(0, clamp(getScrollY() + delta));
                return true;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) >= mMinFlingVelocity) {
                    mFling = true;
                    smoothScrollTo(velocityY < 0 ? getHeight() : 0);
                } else {
                    settle();
                }
                releaseVelocityTracker();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                releaseVelocityTracker();
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
            if (mScroller.isFinished()) {
                onSettled();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int offset = combinedOffset();
        if (mListener != null) {
            mListener.onScrollChanged(offset);
        }
        if (mScrollMonitor != null) {
            mScrollMonitor.sendScrollEvent(offset, false);
        }
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        WebView web = getWebView();
        if (mDetectContentSizeChange && web != null) {
            int contentHeight = web.getContentHeight();
            // While the list shows, the web content stays scrolled to its end as its images load,
            // so going back up meets the end of the article.
            if (contentHeight != mLastWebContentHeight) {
                mLastWebContentHeight = contentHeight;
                if (!lastShowTop) {
                    scrollWebView(true);
                }
            }
        }
        super.dispatchDraw(canvas);
    }

    private boolean canDragOver(float dy) {
        if (mDisableScrollOver) {
            return false;
        }
        int scrollY = getScrollY();
        if (dy < 0) {
            // Finger moves up: from the end of the web content on to the list.
            WebView web = getWebView();
            return scrollY < getHeight() && (web == null || !web.canScrollVertically(1));
        }
        // Finger moves down: from the top of the list back to the web content.
        ListView list = getListView();
        return scrollY > 0 && (list == null || isListAtTop(list));
    }

    private boolean isListAtTop(ListView list) {
        if (list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        if (mListHeader != null && mListHeader.getParent() == list && first != mListHeader) {
            return false;
        }
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    private void settle() {
        if (getScrollY() == 0 || getScrollY() == getHeight()) {
            onSettled();
            return;
        }
        smoothScrollTo(getScrollY() * 2 >= getHeight() ? getHeight() : 0);
    }

    private void smoothScrollTo(int y) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        int dy = clamp(y) - getScrollY();
        if (dy == 0) {
            onSettled();
            return;
        }
        mScroller.startScroll(0, getScrollY(), 0, dy, Math.min(600, Math.max(250, Math.abs(dy) / 2)));
        postInvalidate();
    }

    private void onSettled() {
        mFling = false;
        boolean showTop = getScrollY() < getHeight() || getHeight() == 0;
        if (showTop != lastShowTop) {
            lastShowTop = showTop;
            if (mListener != null && !mDisableInfoLayer) {
                mListener.onSwitchInfoLayer(!showTop);
            }
        }
        if (mListener != null) {
            mListener.onScrollStop();
        }
    }

    private int clamp(int y) {
        return Math.max(0, Math.min(getHeight(), y));
    }

    private int combinedOffset() {
        WebView web = getWebView();
        return getScrollY() + (web != null ? web.getScrollY() : 0);
    }

    private static int webScrollRange(WebView web) {
        int contentHeight = (int) (web.getContentHeight() * web.getScale());
        return Math.max(0, contentHeight - web.getHeight());
    }

    private WebView getWebView() {
        if (mWebView != null && mWebView.getParent() == this) {
            return mWebView;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof WebView) {
                mWebView = (WebView) getChildAt(i);
                return mWebView;
            }
        }
        return null;
    }

    private ListView getListView() {
        if (mListView != null && mListView.getParent() == this) {
            return mListView;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
                return mListView;
            }
        }
        return null;
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}

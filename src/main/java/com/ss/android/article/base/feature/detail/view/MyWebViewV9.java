package com.ss.android.article.base.feature.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The article detail page's web view: a ScrollWebView that the detail page inflates, or that the
 * web view pool prepares ahead of time. It tells its listeners when it is scrolled past its top or
 * bottom (and of flings), when its scroll bars show, and when its content height changes.
 */
public class MyWebViewV9 extends ScrollWebView {

    public interface OnScrollBarShowListener {
        void onScrollBarShow();
    }

    public interface ContentSizeChangeListener {
        void onContentSizeChanged(int contentHeight);
    }

    private OnOverScrolledListener<MyWebViewV9> mOnOverScrolledListener;
    private OnScrollBarShowListener mOnScrollBarShowListener;
    private ContentSizeChangeListener mContentSizeChangeListener;
    private int mLastContentHeight;

    public MyWebViewV9(Context context) {
        super(context);
    }

    public MyWebViewV9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebViewV9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnOverScrolledListener(OnOverScrolledListener<MyWebViewV9> listener) {
        mOnOverScrolledListener = listener;
    }

    public void setOnScrollBarShowListener(OnScrollBarShowListener listener) {
        mOnScrollBarShowListener = listener;
    }

    public void setContentSizeChangeListener(ContentSizeChangeListener listener) {
        mContentSizeChangeListener = listener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean clamped = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
        int newScrollY = scrollY + deltaY;
        if (mOnOverScrolledListener != null && deltaY != 0 && (newScrollY < 0 || newScrollY > scrollRangeY)) {
            mOnOverScrolledListener.onOverScrolled(this, deltaY, deltaY > 0, 0, 0);
        }
        return clamped;
    }

    @Override
    public void flingScroll(int vx, int vy) {
        super.flingScroll(vx, vy);
        if (mOnOverScrolledListener != null) {
            mOnOverScrolledListener.fling(vy);
        }
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        boolean shown = super.awakenScrollBars(startDelay, invalidate);
        if (shown && mOnScrollBarShowListener != null) {
            mOnScrollBarShowListener.onScrollBarShow();
        }
        return shown;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentHeight = getContentHeight();
        if (contentHeight != mLastContentHeight) {
            mLastContentHeight = contentHeight;
            if (mContentSizeChangeListener != null) {
                mContentSizeChangeListener.onContentSizeChanged(contentHeight);
            }
        }
    }
}

/*
 * A CoordinatorLayout that stacks a header scroll view (id vr) above a MotionDirectionFrameLayout
 * (id wh) and initializes CalendarScrollContext with itself after inflation. onLayout places the
 * children by hand, ignoring their layout params: the header takes its measured height from the
 * top. The container sits directly below it with this view's full height, so it extends past the
 * bottom edge and can be translated up into view.
 */
package com.ss.android.article.base.feature.main;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.article.calendar.R;

public class BrowserGuideView extends CoordinatorLayout {
    private MotionDirectionFrameLayout pullRefreshContainer;
    private View scrollView;

    public BrowserGuideView(Context context) {
        super(context);
    }

    public BrowserGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MotionDirectionFrameLayout getPullRefreshContainer() {
        return pullRefreshContainer;
    }

    public View getScrollView() {
        return scrollView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // This runs on every inflate, unconditionally, unlike the isInitialized check in
        // BrowserBehavior.
        CalendarScrollContext.init(getContext(), this);

        scrollView = findViewById(R.id.vr);
        pullRefreshContainer = (MotionDirectionFrameLayout) findViewById(R.id.wh);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int scrollViewHeight = scrollView.getMeasuredHeight();
        // The container starts at the scroll view's measured height and ends at that height plus
        // this view's height. Example: 600 and 1800 give 600..2400.
        scrollView.layout(0, 0, r - l, scrollViewHeight);
        pullRefreshContainer.layout(0, scrollViewHeight, r - l, scrollViewHeight + (b - t));
    }
}

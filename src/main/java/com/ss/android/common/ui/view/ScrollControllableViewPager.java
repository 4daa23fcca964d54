package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.article.common.tabs.TabHostViewPager;

/**
 * The tabbed screens' pager, whose swiping the screen turns on and off, under the name the browser
 * screens use.
 */
public class ScrollControllableViewPager extends TabHostViewPager {

    public ScrollControllableViewPager(Context context) {
        super(context);
    }

    public ScrollControllableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        setScrollable(scroll);
    }
}

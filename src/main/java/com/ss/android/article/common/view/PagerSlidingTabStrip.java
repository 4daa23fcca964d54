package com.ss.android.article.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ss.android.common.callback.CallbackCenter;

/**
 * The scrolling row of page tabs above a paged screen (the profile page's tabs). Its tab views
 * live in tabsContainer; TYPE_PAGER_TAB_CLICK is the CallbackCenter type that tab clicks are
 * announced under.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    public static final CallbackCenter.TYPE TYPE_PAGER_TAB_CLICK = new CallbackCenter.TYPE("pager_tab_click");

    private final LinearLayout tabsContainer;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * One tab: a stable id and the text it shows.
     */
    public static class Tab {
        public final String id;
        public final CharSequence text;

        public Tab(String id, CharSequence text) {
            this.id = id;
            this.text = text;
        }
    }
}

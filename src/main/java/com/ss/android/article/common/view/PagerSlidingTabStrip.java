package com.ss.android.article.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.common.callback.CallbackCenter;

import java.util.List;

/**
 * The scrolling row of page tabs above a paged screen (the profile page's tabs). Its tab views
 * live in tabsContainer; TYPE_PAGER_TAB_CLICK is the CallbackCenter type that tab clicks are
 * announced under (with the strip's context and the tab's position). The selected tab is
 * underlined in the indicator colour and kept in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    public static final CallbackCenter.TYPE TYPE_PAGER_TAB_CLICK = new CallbackCenter.TYPE("pager_tab_click");

    private final LinearLayout tabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private LinearLayout.LayoutParams mTabLayoutParams =
            new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    private ViewPager mPager;
    private int mSelected;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(Color.RED);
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

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public void setTabLayoutParams(LinearLayout.LayoutParams params) {
        mTabLayoutParams = params;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setLayoutParams(params);
        }
    }

    public void updateIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
    }

    /** Shows these tabs, the one at selected marked. */
    public void setTabs(List<Tab> tabs, int selected) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).text);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setSingleLine(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallbackCenter.notifyCallback(TYPE_PAGER_TAB_CLICK, getContext(), position);
                    if (mPager != null) {
                        mPager.setCurrentItem(position);
                    }
                }
            });
            tabsContainer.addView(tab, mTabLayoutParams);
        }
        setSelected(selected);
    }

    public void setSelected(int position) {
        mSelected = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(mSelected);
        if (tab != null) {
            int bottom = getHeight();
            canvas.drawRect(tab.getLeft(), bottom - mIndicatorHeight, tab.getRight(), bottom, mIndicatorPaint);
        }
    }
}

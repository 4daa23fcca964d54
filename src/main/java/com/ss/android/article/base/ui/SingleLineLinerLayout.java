package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.common.module.SubEntranceItem;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.newmedia.app.AdsAppBaseActivity;

import java.util.List;

/**
 * The sub-channel bar of a feed: its words in one line, as many as fit (the rest are left out);
 * tapping a word opens that word's page.
 */
public class SingleLineLinerLayout extends LinearLayout {
    private String mCategoryName;
    private int mDisplayNumbers;

    public SingleLineLinerLayout(Context context) {
        this(context, null);
    }

    public SingleLineLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    /** How many words the last layout showed. */
    public int getDisplayNumbers() {
        return mDisplayNumbers;
    }

    public void setData(List<SubEntranceItem> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        int padding = (int) UIUtils.dip2Px(getContext(), 8);
        for (final SubEntranceItem item : items) {
            TextView word = new TextView(getContext());
            word.setText(item.name);
            word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            word.setSingleLine(true);
            word.setPadding(padding, 0, padding, 0);
            word.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobClickCombiner.onEvent(getContext(), "sub_channel", "click_" + mCategoryName);
                    AdsAppBaseActivity.startAdsAppActivity(getContext(), item.open_url, null);
                }
            });
            addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int right = r - l - getPaddingRight();
        int shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean fits = child.getRight() <= right;
            child.setVisibility(fits ? VISIBLE : INVISIBLE);
            if (fits) {
                shown++;
            }
        }
        mDisplayNumbers = shown;
    }
}

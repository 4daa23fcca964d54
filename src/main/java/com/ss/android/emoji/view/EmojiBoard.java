package com.ss.android.emoji.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.emoji.R;
import com.ss.android.emoji.adapter.EmojiPagerAdapter;
import com.ss.android.emoji.listener.OnEmojiItemClickListener;

/**
 * The emoji input panel: pages of emoji grids, each with a delete key, and the page number below.
 */
public class EmojiBoard extends LinearLayout {

    private final ViewPager mViewPager;
    private final TextView mIndicator;
    private final EmojiPagerAdapter mAdapter;

    public EmojiBoard(Context context) {
        this(context, null);
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mAdapter = new EmojiPagerAdapter(context);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mIndicator = new TextView(context);
        mIndicator.setGravity(android.view.Gravity.CENTER);
        mIndicator.setTextSize(10);
        addView(mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.emoji_board_indicator_height)));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        updateIndicator();
        onNightModeChanged(false);
    }

    private void updateIndicator() {
        int count = mAdapter.getCount();
        mIndicator.setText(count > 1 ? (mViewPager.getCurrentItem() + 1) + "/" + count : "");
    }

    public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
        mAdapter.setOnEmojiItemClickListener(listener);
        // pages already built keep the adapter they got; rebuild them with the listener
        mViewPager.setAdapter(mAdapter);
    }

    /** Sizes the board to the keyboard it replaces and spreads the emoji rows over it. */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
        mAdapter.setEmojiBoardHeight(height);
    }

    public void onNightModeChanged(boolean isNightMode) {
        setBackgroundColor(getResources().getColor(isNightMode ? R.color.emoji_board_bg_night : R.color.emoji_board_bg));
        mIndicator.setTextColor(isNightMode ? 0xff707070 : 0xff999999);
    }
}

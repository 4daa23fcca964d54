package com.ss.android.article.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.article.base.ui.TagView;
import com.ss.android.ugc.R;

/**
 * One tab of the main tab bar (layout tab_indicator): icon, title, a number tip, a red dot and
 * the "open box" badge of the task tab.
 */
public class MainTabIndicator extends RelativeLayout {
    public ImageView icon;
    public TextView title;
    public TagView tip;
    public View dot;
    public TextView openBox;

    public MainTabIndicator(Context context) {
        super(context);
    }

    public MainTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) findViewById(R.id.indicator_icon);
        title = (TextView) findViewById(R.id.indicator_title);
        tip = (TagView) findViewById(R.id.indicator_tip);
        tip.setTagType(-1);
        dot = findViewById(R.id.indicator_dot);
        openBox = (TextView) findViewById(R.id.indicator_open_box);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }
}

/*
 * A RelativeLayout for a main tab that, once inflated, finds its TagView and sets its tag type to
 * -1.
 */
package com.ss.android.article.base.feature.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ss.android.article.base.ui.TagView;
import com.ss.android.article.calendar.R;

public class MainTabIndicator extends RelativeLayout {
    private TagView tagView;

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

        findViewById(R.id.zg);
        findViewById(R.id.a9h);
        // The cast and the setTagType call require the layout to contain a TagView with id zh;
        // otherwise inflation fails.
        tagView = (TagView) findViewById(R.id.zh);
        tagView.setTagType(-1);
        findViewById(R.id.a9i);
    }
}

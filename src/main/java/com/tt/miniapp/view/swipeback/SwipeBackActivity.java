package com.tt.miniapp.view.swipeback;

import android.app.Activity;

import com.ss.android.article.base.ui.SwipeBackLayout;

/** A screen of the runtime that a swipe from its left edge closes: its content sits in a SwipeBackLayout. */
public class SwipeBackActivity extends Activity {
    @Override
    public void setContentView(int layoutResID) {
        SwipeBackLayout layout = new SwipeBackLayout(this);
        getLayoutInflater().inflate(layoutResID, layout, true);
        layout.setOnFinishListener(this::finish);
        super.setContentView(layout);
    }
}

package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of a screen that closes by a swipe. Only what the screens' base class names is here
 * so far: the contract of a screen that hosts it.
 */
public class SwipeBackLayout extends FrameLayout {
    /** A screen hosting the layout; it can change its transition without its own override. */
    public interface SwipeBaseActivity {
        void superOverridePendingTransition(int enterAnim, int exitAnim);
    }

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

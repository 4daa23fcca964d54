package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's view pager (smooth scroller, guarded touch handling) under the name the screens use.
 */
public class SSViewPager extends com.ss.android.lockscreen.views.SSViewPager {

    public SSViewPager(Context context) {
        super(context);
    }

    public SSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

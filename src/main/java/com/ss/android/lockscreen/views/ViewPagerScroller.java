package com.ss.android.lockscreen.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The scroller SSViewPager puts in place of ViewPager's own, so page changes follow the given
 * easing curve.
 */
public class ViewPagerScroller extends Scroller {
    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
}

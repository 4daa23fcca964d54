package com.ss.android.newmedia.app;

import android.support.v4.view.ViewPager;

/**
 * A page change listener that does nothing until a method is overridden.
 */
public class SimpleViewPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {
}

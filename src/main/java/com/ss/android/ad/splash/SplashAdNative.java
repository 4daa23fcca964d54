/*
 * Supplies the splash view; the action listener setter returns this so it can be chained before
 * requesting the view.
 */
package com.ss.android.ad.splash;

import android.content.Context;
import android.view.ViewGroup;

public interface SplashAdNative {

    SplashAdNative setActionListener(SplashAdActionListener actionListener);

    /**
     * 获取开屏视图
     *
     * @return 开屏View
     */
    ViewGroup getSplashAdView(Context context);
}

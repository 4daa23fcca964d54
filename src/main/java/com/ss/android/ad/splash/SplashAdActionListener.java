package com.ss.android.ad.splash;

import android.view.View;

/**
 * Callbacks for a click on the splash ad and for when it may be closed.
 */
public interface SplashAdActionListener {
    /**
     * 点击启动 callback
     *
     * @param splashView 广告开屏 view
     * @param info       SplashAdInfo
     */
    void onSplashAdClick(View splashView, SplashAdInfo info);

    /**
     * 广告结束，可以关闭开屏
     *
     * @param splashView 广告开屏 view
     */
    void onSplashAdEnd(View splashView);
}

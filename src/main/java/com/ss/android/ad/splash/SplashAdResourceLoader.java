package com.ss.android.ad.splash;

import android.widget.ImageView;

/**
 * 资源加载器
 */
public interface SplashAdResourceLoader {

    /**
     * 设置开屏广告的图像或Gif
     *
     * @param imageView 展示的imageView
     * @param url 图片地址
     * @param listener Gif是否播放结束回调
     */
    void setSplashAdImageDrawable(ImageView imageView, String url, int defaultResId, SplashAdGifPlayListener listener);
}

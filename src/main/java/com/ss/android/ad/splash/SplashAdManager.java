package com.ss.android.ad.splash;

import com.ss.android.ad.splash.core.model.SplashAd;

import java.util.List;

/**
 * 开屏广告的入口类
 */
public interface SplashAdManager {

    /**
     * 设置Logger的log level
     */
    SplashAdManager setLoggerLevel(int loggerLevel);

    /**
     * 是否为测试模式
     */
    SplashAdManager setTestMode(boolean testMode);

    /**
     * 设置页面事件监听器
     */
    SplashAdManager setEventListener(SplashAdEventListener eventListener);

    /**
     * 设置资源加载器
     */
    SplashAdManager setResourceLoader(SplashAdResourceLoader resourceLoader);

    /**
     * 设置网络请求的执行器
     */
    SplashAdManager setNetWork(SplashNetWork network);

    /**
     * 设置开屏是否支持第一次冷启动走刷新流程
     */
    SplashAdManager setSupportFirstRefresh(boolean isSupport);

    /**
     * 设置统一回传的参数
     */
    SplashAdManager setCommonParams(CommonParams commonParams);

    /**
     * 获取开屏视图
     */
    SplashAdNative getSplashAdNative();

    /**
     * 设置开屏广告的本地数据路径
     * @param localPath 本地路径
     */
    SplashAdManager setSplashAdLocalCachePath(String localPath, boolean shouldNotReset);

    /**
     * 获取开屏广告的预览列表
     */
    List<SplashAd> getSplashPreviewList();

    /**
     * 当前是否有开屏广告
     */
    boolean hasSplashAdNow();


    /**
     * 设置开屏广告的过期时间
     */
    SplashAdManager setSplashAdCacheExpireTime(long expiredTime);

    /**
     * 开屏回调
     */
    boolean callBack(long adId);
}

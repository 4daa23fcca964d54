package com.ss.android.ad.splash;

/**
 * 网络执行器
 */
public interface SplashNetWork {

    /**
     * 下载文件的类型：图片
     */
    int FILE_TYPE_IMAGE = 1;
    /**
     * 下载文件的类型：视频
     */
    int FILE_TYPE_VIDEO = 2;

    /**
     * 加载开屏广告的消息
     */
    SplashAdResponse loadAdMessage(String url);

    /**
     * 调用通用的请求发送url请求
     */
    boolean sendTrackUrl(String url);

    /**
     * 下载文件
     *
     * @param url url路径
     * @param path 文件的保存路径
     * @param type 下载文件的类型
     */
    boolean downloadFile(String url, String path, int type);

}

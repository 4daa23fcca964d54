/*
 * Contract for a pluggable commerce module: initialize with application, key and secret, then open
 * web pages.
 */
package com.bytedance.article.dex;

import android.app.Application;

public interface ICommodityKeplerDepend {

    /**
     * 初始化
     */
    void initCommodityKepler(Application application, String appKey, String appSecret);

    /**
     * 打开网页
     */
    void openWebViewPage(String url, String loginPre);

}

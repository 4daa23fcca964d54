package com.bytedance.polaris.depend;

import android.app.Activity;
import android.content.Context;

import com.bytedance.polaris.browser.jsbridge.bridge.ShareCallback;
import com.bytedance.polaris.model.ShareInfo;

/** Sharing through WeChat and QQ, done by the host app. */
public interface IPolarisShareDepend {
    boolean isWxInstalled(Context context);

    boolean isWxAvailable(Context context);

    boolean supportShareToQQ(Context context);

    void weixinShare(String title, String description, String url, byte[] imageData, String rawContent,
                     boolean shareToFriend, ShareInfo shareInfo, ShareCallback shareCallback);

    void weixinImageShare(boolean shareToFriend, String path, String rawContent, ShareInfo shareInfo, ShareCallback shareCallback);

    void qqShare(boolean shareToZone, String title, String summary, String targetUrl, String imageUrl, String appName,
                 ShareInfo shareInfo, Activity activity, ShareCallback shareCallback);

    void qqImageShare(boolean shareToZone, String title, String summary, String targetUrl, String imageUrl, String appName,
                      ShareInfo shareInfo, Activity activity, ShareCallback shareCallback);
}

/*
 * Declares the services the ad code obtains from its host: image and video downloads,
 * download-manager and splash settings, app install checks and launches, browser opening, tracking
 * URL pings, scheme conversion and API error classification. No implementation is given here, so
 * each method's behavior comes from the implementing class.
 */
package com.ss.android.ad;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.ss.android.common.dialog.AlertDialog;

import java.util.List;

import org.json.JSONObject;

public interface IAdDepend {

    /**
     * Declared to throw Throwable, so every caller has to catch or rethrow any failure, Errors
     * included.
     */
    boolean downloadImage(Context context, int maxSize, String uri, String urlList, String imageDir, String internalImageDir, String imageName, IDownloadPublisher<String> publisher, TaskInfo taskInfo) throws Throwable;

    boolean downloadVideo(Context context, int maxSize, String key, List<String> sourceList, String videoDir, String internalVideoDir, String videoName, IDownloadPublisher<String> publisher, TaskInfo taskInfo) throws Throwable;

    boolean getAllowInsideDownloadManager();

    AlertDialog.Builder getBuilder(Context ctx);

    long getTaoBaoSdkRefreshInterval();

    boolean getAllowLauncherAds();

    String getLastShowGuideApp();

    /**
     * Returns a boxed Long, unlike the other time getters, so a caller that unboxes it must handle
     * null.
     */
    Long getLastSHowGuideAppTime();

    long getLastShowSplashTime();

    long getActivityPauseTime();

    String getTaoBaoSdkTags();

    boolean isAppInstalled(Context ctx, String openAdSchema, String openAdPkgName);

    boolean isHttpUrl(String urlValue);

    boolean isNetworkError(int e);

    boolean isTaoBaoSdkEnable();

    void setLastShowSplashTime(long value);

    void sendAdsStats(List<String> urls, Context ctx);

    void sendAdsStats(String url, Context ctx);

    void startBrowserActivity(Context ctx, String reuestUrl, String mOpenAdTitle, long mAdId);

    boolean startAdsAppActivity(Context ctx, String openAdSchema, String openAdPkgName);

    long downloadUrlLink(String linkUrl, String appName, Context ctx, boolean needIgnoreEnableWifi, boolean needIgnoreEnableInInsideDownloadManager, boolean needMessageNotify, boolean forDefaultBrowser, JSONObject downloaderOpt);

    String tryConvertScheme(String openUrl);

    int checkApiException(final Context context, final Throwable e);
}

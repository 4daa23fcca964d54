/*
 * Receives download callbacks for apps promoted through the ad SDK and logs each state, with a
 * percentage for active and paused downloads. A static set shared by all instances holds app
 * names; other code fills it through getSplashAdHashSet, which hands out the set object itself.
 * When a download finishes or an install completes for a name in that set, an event carrying
 * ad_type wangmeng is reported, splash_ad_download_finish or splash_ad_install respectively. Every
 * callback first defers to PatchProxy when a patch is installed in changeQuickRedirect.
 */
package com.ss.android.ad.wangmeng;

import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.common.utility.Logger;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.HashSet;
import java.util.Set;

public class AppDownloadStatusListener implements TTAppDownloadListener {

    public static final int DOWNLOAD_STATUS_ACTIVE = 1;
    public static final int DOWNLOAD_STATUS_WATING = 2;
    public static final int DOWNLOAD_STATUS_FINISH = 3;
    public static final int DOWNLOAD_STATUS_DELETE = 4;
    public static final int DOWNLOAD_STATUS_FAILED = 5;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so membership persists across listener instances for the life of the process; this
     * class only reads it and never adds or removes names.
     */
    private static Set<String> splashAdHashSet = new HashSet<>();

    public static Set<String> getSplashAdHashSet() {
        return splashAdHashSet;
    }

    /**
     * The long byte counts widen to double; e.g. 500 of 2000 bytes gives 25. Negative results are
     * clamped to 0, but values above 100 are not capped; a zero total gives NaN, which the int
     * cast turns into 0, or Infinity, which becomes Integer.MAX_VALUE.
     */
    private int getDownloadPercent(double totalBytes, double currBytes) {
        if (PatchProxy.isSupport(new Object[]{new Double(totalBytes), new Double(currBytes)}, this, changeQuickRedirect, false, 33484, new Class[]{Double.TYPE, Double.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Double(totalBytes), new Double(currBytes)}, this, changeQuickRedirect, false, 33484, new Class[]{Double.TYPE, Double.TYPE}, Integer.TYPE);
        }
        int downloadPercent = (int) (currBytes / totalBytes * 100);
        if (downloadPercent < 0) {
            downloadPercent = 0;
        }
        return downloadPercent;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 33485, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 33485, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        Logger.d("TTGlobalDownload", "下载中----" + appName + "---" + getDownloadPercent(totalBytes, currBytes) + "%");
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 33486, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 33486, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        Logger.d("TTGlobalDownload", "暂停----" + appName + "---" + getDownloadPercent(totalBytes, currBytes) + "%");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 33487, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 33487, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        // Failures are only logged, with no event reported even for names in the set.
        Logger.d("TTGlobalDownload", "下载失败----info: " + appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 33488, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 33488, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        Logger.d("TTGlobalDownload", "下载完成----" + appName + "---  file: " + fileName);
        Logger.d("TTGlobalDownload", "onDownloadFinished: splashAdHashSet " + splashAdHashSet);
        // Matching uses appName exactly as the SDK passes it, so the set must hold the same
        // strings for the event to fire.
        if (splashAdHashSet.contains(appName)) {
            AppLogParamsBuilder builder = new AppLogParamsBuilder();
            builder.param("ad_type", "wangmeng");
            AppLogNewUtils.onEventV3("splash_ad_download_finish", builder.toJsonObj());
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 33489, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 33489, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        Logger.d("TTGlobalDownload", "安装完成----pkgName: " + appName);
        // Same membership check and parameters as onDownloadFinished; only the event name differs.
        if (splashAdHashSet.contains(appName)) {
            AppLogParamsBuilder builder = new AppLogParamsBuilder();
            builder.param("ad_type", "wangmeng");
            AppLogNewUtils.onEventV3("splash_ad_install", builder.toJsonObj());
        }
    }
}

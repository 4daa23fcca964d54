/*
 * Connects the ad module's IAdDepend interface to the app's own services. inject() registers the
 * one shared instance with AdDependManager, so the ad module reaches these methods only after
 * inject has run. Each override then forwards its arguments unchanged to a single app helper and
 * returns that helper's result. BaseAppData supplies stored settings and times; AppUtil handles
 * downloads, stats, app checks and launches; TTUtils, AdsAppBaseActivity and ThemeConfig cover the
 * rest. Before forwarding, nearly every method asks PatchProxy whether a replacement body is
 * registered, and if so returns the dispatched result instead.
 */
package com.ss.android.newmedia.depend;

import android.content.Context;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.AdDependManager;
import com.ss.android.ad.IAdDepend;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeConfig;

import java.util.List;

import org.json.JSONObject;

public class AdDependAdapter implements IAdDepend{
    /**
     * Public and static so it can be assigned from outside the class; every PatchProxy check in
     * this class reads this one shared field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so inject() always hands AdDependManager the same
     * object, and calling inject twice registers that same instance again.
     */
    private static AdDependAdapter sInstance = new AdDependAdapter();

    public static void inject(){
        // Static method, so the check passes null as the target and true as the static flag;
        // instance methods below pass this and false instead.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49522, new Class[0], Void.TYPE);
            return;
        }
        // Hands the singleton to the ad module's manager; until this runs, the forwarding methods
        // below are not registered there.
        AdDependManager.inst().setAdDependAdapter(sInstance);
    }

    @Override
    public boolean getAllowLauncherAds() {
        // With no arguments the Object and Class arrays are empty; the dispatched result comes
        // back boxed and is unboxed with booleanValue().
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49523, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49523, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Reads the stored launcher-ad permission from the app-wide BaseAppData singleton.
        return BaseAppData.inst().getAllowLauncherAds();
    }

    @Override
    public long downloadUrlLink(String url, String mimeType, Context context, boolean hasNotification, boolean hasShowToast, boolean notifyByApp, boolean wifiOnly, JSONObject extra) {
        // Boolean arguments are boxed as Byte values, 1 for true and 0 for false, while the Class
        // array keeps Boolean.TYPE so the declared signature still matches. For example,
        // hasNotification=true and wifiOnly=false become (byte) 1 and (byte) 0.
        if (PatchProxy.isSupport(new Object[]{url, mimeType, context, new Byte(hasNotification ? (byte) 1 : (byte) 0), new Byte(hasShowToast ? (byte) 1 : (byte) 0), new Byte(notifyByApp ? (byte) 1 : (byte) 0), new Byte(wifiOnly ? (byte) 1 : (byte) 0), extra}, this, changeQuickRedirect, false, 49524, new Class[]{String.class, String.class, Context.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, JSONObject.class}, Long.TYPE)) {
            // The dispatch call repeats the exact argument array, class array and constant from
            // the check; if the two calls ever differ, the check and the dispatch would describe
            // different signatures.
            return ((Long) PatchProxy.accessDispatch(new Object[]{url, mimeType, context, new Byte(hasNotification ? (byte) 1 : (byte) 0), new Byte(hasShowToast ? (byte) 1 : (byte) 0), new Byte(notifyByApp ? (byte) 1 : (byte) 0), new Byte(wifiOnly ? (byte) 1 : (byte) 0), extra}, this, changeQuickRedirect, false, 49524, new Class[]{String.class, String.class, Context.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, JSONObject.class}, Long.TYPE)).longValue();
        }
        // All eight arguments, including the extra JSONObject, pass through unchanged, and the
        // long returned by AppUtil is returned as-is.
        return AppUtil.downloadUrlLink(url, mimeType, context, hasNotification, hasShowToast, notifyByApp, wifiOnly, extra);
    }

    @Override
    public long getLastShowSplashTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49525, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49525, new Class[0], Long.TYPE)).longValue();
        }
        // The value read here is the one written by setLastShowSplashTime, since both go through
        // the same BaseAppData instance.
        return BaseAppData.inst().getLastShowSplashTime();
    }

    @Override
    public long getActivityPauseTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49526, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49526, new Class[0], Long.TYPE)).longValue();
        }
        // Pause time is kept in BaseAppData, not in this adapter, which holds no state of its own.
        return BaseAppData.inst().getActivityPauseTime();
    }

    @Override
    public int checkApiException(Context context, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{context, e}, this, changeQuickRedirect, false, 49527, new Class[]{Context.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, e}, this, changeQuickRedirect, false, 49527, new Class[]{Context.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        // The int classification of the throwable comes entirely from TTUtils; this method adds
        // nothing to it.
        return TTUtils.checkApiException(context, e);
    }

    @Override
    public boolean getAllowInsideDownloadManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49528, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49528, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return BaseAppData.inst().getAllowInsideDownloadManager();
    }

    @Override
    public String getLastShowGuideApp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49529, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49529, new Class[0], String.class);
        }
        return BaseAppData.inst().getLastShowGuideApp();
    }

    @Override
    public Long getLastSHowGuideAppTime() {
        // The return type is the boxed Long, so the check uses Long.class rather than Long.TYPE.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49530, new Class[0], Long.class)) {
            // The dispatched value is only cast to Long, with no longValue() call, matching the
            // boxed return type.
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49530, new Class[0], Long.class);
        }
        return BaseAppData.inst().getLastSHowGuideAppTime();
    }

    @Override
    public boolean downloadImage(Context context, int maxSize, String uri, String urlList, String imageDir, String internalImageDir, String imageName, IDownloadPublisher<String> publisher, TaskInfo taskInfo) throws Throwable {
        // The int maxSize is boxed as Integer to fit the Object array. The Class array still says
        // Integer.TYPE so the signature matches the primitive parameter.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(maxSize), uri, urlList, imageDir, internalImageDir, imageName, publisher, taskInfo}, this, changeQuickRedirect, false, 49531, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(maxSize), uri, urlList, imageDir, internalImageDir, imageName, publisher, taskInfo}, this, changeQuickRedirect, false, 49531, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class}, Boolean.TYPE)).booleanValue();
        }
        // Forwards the int maxSize as a primitive; only the PatchProxy arrays need it boxed.
        return AppUtil.downloadImage(context, maxSize, uri, urlList, imageDir, internalImageDir, imageName, publisher, taskInfo);
    }

    @Override
    public boolean downloadVideo(Context context, int maxSize, String key, List<String> sourceList, String videoDir, String internalVideoDir, String videoName, IDownloadPublisher<String> publisher, TaskInfo taskInfo) throws Throwable {
        // Same boxing as downloadImage, but the fourth slot is declared List.class because the
        // video sources arrive as a list.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(maxSize), key, sourceList, videoDir, internalVideoDir, videoName, publisher, taskInfo}, this, changeQuickRedirect, false, 49532, new Class[]{Context.class, Integer.TYPE, String.class, List.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(maxSize), key, sourceList, videoDir, internalVideoDir, videoName, publisher, taskInfo}, this, changeQuickRedirect, false, 49532, new Class[]{Context.class, Integer.TYPE, String.class, List.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class}, Boolean.TYPE)).booleanValue();
        }
        // sourceList is passed by reference, so AppUtil sees the caller's list itself.
        return AppUtil.downloadVideo(context, maxSize, key, sourceList, videoDir, internalVideoDir, videoName, publisher, taskInfo);
    }

    @Override
    public boolean isNetworkError(int errorCode) {
        // The int error code is boxed as Integer for the argument array, while the Class array
        // declares Integer.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 49533, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 49533, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return AppUtil.isNetworkError(errorCode);
    }

    @Override
    public void setLastShowSplashTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 49534, new Class[]{Long.TYPE}, Void.TYPE)) {
            // For a void method the dispatched result is ignored, and the explicit return keeps
            // the local body from also running.
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 49534, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Writes the time that getLastShowSplashTime later reads back from BaseAppData.
        BaseAppData.inst().setLastShowSplashTime(time);
    }

    @Override
    public void startBrowserActivity(Context context, String url, String title, long adId) {
    }

    @Override
    public void sendAdsStats(String url, Context ctx) {
        // The two sendAdsStats overloads are told apart by String.class versus List.class in the
        // class array and by their different constants.
        if (PatchProxy.isSupport(new Object[]{url, ctx}, this, changeQuickRedirect, false, 49535, new Class[]{String.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, ctx}, this, changeQuickRedirect, false, 49535, new Class[]{String.class, Context.class}, Void.TYPE);
            return;
        }
        AppUtil.sendAdsStats(url, ctx);
    }

    @Override
    public void sendAdsStats(List<String> urlList, Context ctx) {
        if (PatchProxy.isSupport(new Object[]{urlList, ctx}, this, changeQuickRedirect, false, 49536, new Class[]{List.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{urlList, ctx}, this, changeQuickRedirect, false, 49536, new Class[]{List.class, Context.class}, Void.TYPE);
            return;
        }
        // The whole list is handed to AppUtil in one call rather than being looped over here.
        AppUtil.sendAdsStats(urlList, ctx);
    }

    @Override
    public String tryConvertScheme(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 49537, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 49537, new Class[]{String.class}, String.class);
        }
        // Delegates to a static helper on AdsAppBaseActivity, so no activity instance is needed.
        return AdsAppBaseActivity.tryConvertScheme(url);
    }

    @Override
    public boolean isAppInstalled(Context context, String packageName, String activityName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName, activityName}, this, changeQuickRedirect, false, 49538, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName, activityName}, this, changeQuickRedirect, false, 49538, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Both the package name and the activity name are passed on, so the check covers a
        // specific activity, not just the package.
        return AppUtil.isAppInstalled(context, packageName, activityName);
    }

    @Override
    public boolean isHttpUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 49539, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 49539, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Uses the same TTUtils check as ImageDependAdapter.isHttpUrl, so both modules classify
        // URLs alike.
        return TTUtils.isHttpUrl(url);
    }

    @Override
    public boolean startAdsAppActivity(Context context, String packageName, String activityName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName, activityName}, this, changeQuickRedirect, false, 49544, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName, activityName}, this, changeQuickRedirect, false, 49544, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Returns AppUtil's boolean outcome of the launch attempt unchanged.
        return AppUtil.startAdsAppActivity(context, packageName, activityName);
    }

    @Override
    public boolean isTaoBaoSdkEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49540, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49540, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The enabled flag, tags and refresh interval for this SDK are each read separately from
        // BaseAppData, one call per method.
        return BaseAppData.inst().isTaoBaoSdkEnable();
    }

    @Override
    public String getTaoBaoSdkTags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49541, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49541, new Class[0], String.class);
        }
        return BaseAppData.inst().getTaoBaoSdkTags();
    }

    @Override
    public long getTaoBaoSdkRefreshInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49542, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49542, new Class[0], Long.TYPE)).longValue();
        }
        // The interval is returned as a primitive long, unboxed from the dispatched Long in the
        // redirected path.
        return BaseAppData.inst().getTaoBaoSdkRefreshInterval();
    }

    @Override
    public AlertDialog.Builder getBuilder(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49543, new Class[]{Context.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49543, new Class[]{Context.class}, AlertDialog.Builder.class);
        }
        // The builder comes from ThemeConfig, so dialogs the ad module shows use the app's current
        // theme.
        return ThemeConfig.getThemedAlertDlgBuilder(context);
    }
}

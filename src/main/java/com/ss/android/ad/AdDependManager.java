/*
 * Gives the ad code one shared object for the app-side services it needs, such as downloads, stats
 * upload, splash timing, dialogs and app checks, and forwards each call to an adapter installed
 * from outside. inst returns the single instance created when the class loads, and
 * setAdDependAdapter installs or replaces the adapter that every later call uses. Until an adapter
 * is set, or after it is set to null, nothing is forwarded: boolean methods return false, long and
 * int methods 0, object methods null, and void methods do nothing. Each method first asks
 * PatchProxy whether a patch handles it and, if so, returns the dispatched result instead.
 */
package com.ss.android.ad;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.dialog.AlertDialog;

import java.util.List;

import org.json.JSONObject;

public class AdDependManager implements IAdDepend {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every method forwards to this field; when it is null, each method falls back to its default
     * result.
     */
    private IAdDepend mAdDependAdapter;
    /**
     * Created eagerly during class initialization, so inst never returns null.
     */
    private static AdDependManager sInstance = new AdDependManager();

    public static AdDependManager inst() {
        return sInstance;
    }

    /**
     * Takes effect for calls made after it. Passing null switches all methods back to their
     * defaults, and the adapter is kept exactly as given.
     */
    public void setAdDependAdapter(IAdDepend adapter){
        this.mAdDependAdapter = adapter;
    }

    @Override
    public boolean getAllowLauncherAds() {
        // If PatchProxy.isSupport returns true, PatchProxy.accessDispatch handles the call and its
        // boxed result is unboxed and returned. Every method in this class starts with this same
        // check before forwarding.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32926, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32926, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Without an adapter, launcher ads are reported as not allowed.
        return mAdDependAdapter != null ? mAdDependAdapter.getAllowLauncherAds() : false;
    }

    @Override
    public long downloadUrlLink(String url, String packageName, Context context, boolean replaceExistTask, boolean newTask, boolean visibleInDownloadUI, boolean isWifi, JSONObject extra) {
        // The four boolean flags are passed to PatchProxy as Byte values 1 or 0, while the Class
        // array lists them as boolean.
        if (PatchProxy.isSupport(new Object[]{url, packageName, context, new Byte(replaceExistTask ? (byte) 1 : (byte) 0), new Byte(newTask ? (byte) 1 : (byte) 0), new Byte(visibleInDownloadUI ? (byte) 1 : (byte) 0), new Byte(isWifi ? (byte) 1 : (byte) 0), extra}, this, changeQuickRedirect, false, 32927, new Class[]{String.class, String.class, Context.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, JSONObject.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{url, packageName, context, new Byte(replaceExistTask ? (byte) 1 : (byte) 0), new Byte(newTask ? (byte) 1 : (byte) 0), new Byte(visibleInDownloadUI ? (byte) 1 : (byte) 0), new Byte(isWifi ? (byte) 1 : (byte) 0), extra}, this, changeQuickRedirect, false, 32927, new Class[]{String.class, String.class, Context.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, JSONObject.class}, Long.TYPE)).longValue();
        }
        // All eight arguments go to the adapter unchanged and in order, and its long result is
        // returned as is. The result is 0 when no adapter is set.
        return mAdDependAdapter!=null?mAdDependAdapter.downloadUrlLink(url,packageName,context,replaceExistTask,newTask,visibleInDownloadUI,isWifi,extra):0;
    }

    @Override
    public long getLastShowSplashTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32928, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32928, new Class[0], Long.TYPE)).longValue();
        }
        // Gives 0 with no adapter, which callers cannot tell apart from a stored time of 0.
        return mAdDependAdapter!=null?mAdDependAdapter.getLastShowSplashTime():0;
    }

    @Override
    public long getActivityPauseTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32929, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32929, new Class[0], Long.TYPE)).longValue();
        }
        // Same fallback as the splash time: 0 when no adapter is set.
        return mAdDependAdapter!=null?mAdDependAdapter.getActivityPauseTime():0;
    }

    @Override
    public int checkApiException(Context context, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{context, t}, this, changeQuickRedirect, false, 32930, new Class[]{Context.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, t}, this, changeQuickRedirect, false, 32930, new Class[]{Context.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        // Returns 0 both when no adapter exists and when the adapter itself returns 0, so these
        // two cases look the same to the caller.
        return mAdDependAdapter!=null?mAdDependAdapter.checkApiException(context,t):0;
    }

    @Override
    public boolean getAllowInsideDownloadManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32931, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32931, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Defaults to false, so without an adapter the inside download manager is reported as not
        // allowed.
        return mAdDependAdapter!=null?mAdDependAdapter.getAllowInsideDownloadManager():false;
    }

    @Override
    public String getLastShowGuideApp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32932, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32932, new Class[0], String.class);
        }
        // A null name here can mean no adapter, or that the adapter returned null.
        return mAdDependAdapter!=null?mAdDependAdapter.getLastShowGuideApp():null;
    }

    /**
     * Returns a boxed Long that is null without an adapter. A caller that unboxes it to long gets
     * a NullPointerException in that case.
     */
    @Override
    public Long getLastSHowGuideAppTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32933, new Class[0], Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32933, new Class[0], Long.class);
        }
        return mAdDependAdapter!=null?mAdDependAdapter.getLastSHowGuideAppTime():null;
    }

    /**
     * Any Throwable the adapter throws propagates unchanged. False is returned when no adapter is
     * set or when the adapter returns false.
     */
    @Override
    public boolean downloadImage(Context context, int maxSize, String uri, String urlList, String imageDir, String internalImageDir, String imageName, IDownloadPublisher<String> publisher, TaskInfo taskInfo) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(maxSize), uri, urlList, imageDir, internalImageDir, imageName, publisher, taskInfo}, this, changeQuickRedirect, false, 32934, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(maxSize), uri, urlList, imageDir, internalImageDir, imageName, publisher, taskInfo}, this, changeQuickRedirect, false, 32934, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class}, Boolean.TYPE)).booleanValue();
        }
        return mAdDependAdapter!=null?mAdDependAdapter.downloadImage(context,maxSize,uri,urlList,imageDir,internalImageDir,imageName,publisher,taskInfo):false;
    }

    /**
     * Follows the same pattern as downloadImage, but the sources arrive as a List of strings, and
     * that list reference is handed to the adapter as is.
     */
    @Override
    public boolean downloadVideo(Context context, int maxSize, String key, List<String> sourceList, String videoDir, String internalVideoDir, String videoName, IDownloadPublisher<String> publisher, TaskInfo taskInfo) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(maxSize), key, sourceList, videoDir, internalVideoDir, videoName, publisher, taskInfo}, this, changeQuickRedirect, false, 32935, new Class[]{Context.class, Integer.TYPE, String.class, List.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(maxSize), key, sourceList, videoDir, internalVideoDir, videoName, publisher, taskInfo}, this, changeQuickRedirect, false, 32935, new Class[]{Context.class, Integer.TYPE, String.class, List.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class}, Boolean.TYPE)).booleanValue();
        }
        return mAdDependAdapter!=null?mAdDependAdapter.downloadVideo(context,maxSize,key,sourceList,videoDir,internalVideoDir,videoName,publisher,taskInfo):false;
    }

    @Override
    public boolean isNetworkError(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 32936, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 32936, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Without an adapter, no code counts as a network error.
        return mAdDependAdapter!=null?mAdDependAdapter.isNetworkError(code):false;
    }

    /**
     * Without an adapter, the time is dropped silently, and a later getLastShowSplashTime returns
     * 0 rather than this value.
     */
    @Override
    public void setLastShowSplashTime(long lastShowSplashTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastShowSplashTime)}, this, changeQuickRedirect, false, 32937, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastShowSplashTime)}, this, changeQuickRedirect, false, 32937, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (mAdDependAdapter!=null){
            mAdDependAdapter.setLastShowSplashTime(lastShowSplashTime);
        }
    }

    /**
     * This overload takes a single post string; the next one takes a list of URLs. Both silently
     * do nothing when no adapter is set.
     */
    @Override
    public void sendAdsStats(String postString, Context context) {
        if (PatchProxy.isSupport(new Object[]{postString, context}, this, changeQuickRedirect, false, 32938, new Class[]{String.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{postString, context}, this, changeQuickRedirect, false, 32938, new Class[]{String.class, Context.class}, Void.TYPE);
            return;
        }
        if (mAdDependAdapter!=null){
            mAdDependAdapter.sendAdsStats(postString,context);
        }
    }

    /**
     * The URL list is passed through as the same reference; nothing here checks it for null or
     * empty.
     */
    @Override
    public void sendAdsStats(List<String> urls, Context context) {
        if (PatchProxy.isSupport(new Object[]{urls, context}, this, changeQuickRedirect, false, 32939, new Class[]{List.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{urls, context}, this, changeQuickRedirect, false, 32939, new Class[]{List.class, Context.class}, Void.TYPE);
            return;
        }
        if (mAdDependAdapter!=null){
            mAdDependAdapter.sendAdsStats(urls,context);
        }
    }

    /**
     * Returns null without an adapter, not the input url, so callers have to handle a null result.
     */
    @Override
    public String tryConvertScheme(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 32940, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 32940, new Class[]{String.class}, String.class);
        }
        return mAdDependAdapter!=null?mAdDependAdapter.tryConvertScheme(url):null;
    }

    /**
     * Without an adapter, every app is reported as not installed, whatever the url or package
     * name.
     */
    @Override
    public boolean isAppInstalled(Context context, String url, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, url, packageName}, this, changeQuickRedirect, false, 32941, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, url, packageName}, this, changeQuickRedirect, false, 32941, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        return mAdDependAdapter!=null?mAdDependAdapter.isAppInstalled(context,url,packageName):false;
    }

    /**
     * Without an adapter, even a well-formed http link is reported as false.
     */
    @Override
    public boolean isHttpUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 32942, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 32942, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return mAdDependAdapter!=null?mAdDependAdapter.isHttpUrl(url):false;
    }

    /**
     * Off without an adapter. This check is separate from the counter behind
     * AdConstants.getAllowTaoBaoSDK.
     */
    @Override
    public boolean isTaoBaoSdkEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32943, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32943, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mAdDependAdapter!=null?mAdDependAdapter.isTaoBaoSdkEnable():false;
    }

    @Override
    public String getTaoBaoSdkTags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32944, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32944, new Class[0], String.class);
        }
        // Returns null tags when no adapter is set.
        return mAdDependAdapter!=null?mAdDependAdapter.getTaoBaoSdkTags():null;
    }

    @Override
    public long getTaoBaoSdkRefreshInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32945, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32945, new Class[0], Long.TYPE)).longValue();
        }
        // Returns 0 without an adapter, the same value an adapter returning 0 would give.
        return mAdDependAdapter!=null?mAdDependAdapter.getTaoBaoSdkRefreshInterval():0;
    }

    @Override
    public AlertDialog.Builder getBuilder(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 32946, new Class[]{Context.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 32946, new Class[]{Context.class}, AlertDialog.Builder.class);
        }
        // Returns null without an adapter, so a caller that chains builder calls on the result has
        // to check it first.
        return mAdDependAdapter!=null?mAdDependAdapter.getBuilder(context):null;
    }

    @Override
    public void startBrowserActivity(Context context, String url, String extraJson, long appId) {
        if (PatchProxy.isSupport(new Object[]{context, url, extraJson, new Long(appId)}, this, changeQuickRedirect, false, 32947, new Class[]{Context.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, extraJson, new Long(appId)}, this, changeQuickRedirect, false, 32947, new Class[]{Context.class, String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Without an adapter, no browser is opened and no error is raised.
        if (mAdDependAdapter!=null)
            mAdDependAdapter.startBrowserActivity(context,url,extraJson,appId);
    }

    @Override
    public boolean startAdsAppActivity(Context context, String packageNmame, String className) {
        if (PatchProxy.isSupport(new Object[]{context, packageNmame, className}, this, changeQuickRedirect, false, 32948, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, packageNmame, className}, this, changeQuickRedirect, false, 32948, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Returns false without an adapter, the same result as an adapter that returns false
        // itself.
        return mAdDependAdapter!=null?mAdDependAdapter.startAdsAppActivity(context,packageNmame,className):false;
    }
}

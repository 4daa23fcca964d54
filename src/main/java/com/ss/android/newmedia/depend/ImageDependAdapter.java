/*
 * Connects the image module's IImageDepend interface to the app. inject() registers the eagerly
 * created shared instance with ImageDependManager. After that, theme resource lookups go to
 * ThemeR, image downloads to one of two AppUtil overloads, cache-clear times and cache-size
 * requests to BaseAppData, and URL checks to TTUtils. Each override first asks PatchProxy whether
 * a replacement body is registered for it, and if so returns the dispatched result instead of
 * forwarding.
 */
package com.ss.android.newmedia.depend;

import android.content.Context;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.IImageDepend;
import com.ss.android.image.ImageDependManager;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeR;

public class ImageDependAdapter implements IImageDepend{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built when the class loads, so every inject() call registers the same object.
     */
    private static ImageDependAdapter sInstance = new ImageDependAdapter();

    public static void inject(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49550, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49550, new Class[0], Void.TYPE);
            return;
        }
        // Until this runs, the image module's manager holds no reference to this adapter.
        ImageDependManager.inst().setImageDependAdapter(sInstance);
    }

    @Override
    public int getId(int inputId, boolean dayToNightReverse) {
        // The boolean is sent as a Byte, 1 for true and 0 for false, while the Class array keeps
        // Boolean.TYPE. A call with inputId 5 and true therefore passes Integer 5 and Byte 1.
        if (PatchProxy.isSupport(new Object[]{new Integer(inputId), new Byte(dayToNightReverse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49551, new Class[]{Integer.TYPE, Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(inputId), new Byte(dayToNightReverse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49551, new Class[]{Integer.TYPE, Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        // The resource id is resolved by ThemeR from the input id and the day-to-night flag; this
        // adapter only passes the result back.
        return ThemeR.getId(inputId, dayToNightReverse);
    }

    @Override
    public boolean downloadImage(Context context, int actionType, String url, String md5, String eventName, String label, String logTag, IDownloadPublisher<String> publisher, TaskInfo taskInfo) throws Throwable {
        // This overload lists nine classes and the next lists ten, with forceType inserted before
        // TaskInfo, so each has its own check and constant.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(actionType), url, md5, eventName, label, logTag, publisher, taskInfo}, this, changeQuickRedirect, false, 49552, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(actionType), url, md5, eventName, label, logTag, publisher, taskInfo}, this, changeQuickRedirect, false, 49552, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class}, Boolean.TYPE)).booleanValue();
        }
        // Calls the AppUtil overload without forceType; the md5, event, label and log tag values
        // go through unchanged.
        return AppUtil.downloadImage(context, actionType, url, md5, eventName, label, logTag, publisher, taskInfo);
    }

    @Override
    public boolean downloadImage(Context context, int actionType, String url, String md5, String eventName, String label, String logTag, IDownloadPublisher<String> publisher, String forceType, TaskInfo taskInfo) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(actionType), url, md5, eventName, label, logTag, publisher, forceType, taskInfo}, this, changeQuickRedirect, false, 49553, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(actionType), url, md5, eventName, label, logTag, publisher, forceType, taskInfo}, this, changeQuickRedirect, false, 49553, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class}, Boolean.TYPE)).booleanValue();
        }
        // Same forwarding as the overload above, plus forceType placed just before taskInfo, in
        // the same order as the parameters.
        return AppUtil.downloadImage(context, actionType, url, md5, eventName, label, logTag, publisher, forceType, taskInfo);
    }

    @Override
    public long getClearCacheTime(Context context) {
        // The Context is kept in both arrays because the stored time is read through it.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49554, new Class[]{Context.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49554, new Class[]{Context.class}, Long.TYPE)).longValue();
        }
        // Returns the value last written by setClearCacheTime through the same BaseAppData calls.
        return BaseAppData.inst().getClearCacheTime(context);
    }

    @Override
    public void setClearCacheTime(Context context, long time) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(time)}, this, changeQuickRedirect, false, 49555, new Class[]{Context.class, Long.TYPE}, Void.TYPE)) {
            // Both the Context and the time boxed as Long are dispatched, and the void result is
            // dropped before returning.
            PatchProxy.accessDispatch(new Object[]{context, new Long(time)}, this, changeQuickRedirect, false, 49555, new Class[]{Context.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Stores the time that getClearCacheTime reads back later.
        BaseAppData.inst().setClearCacheTime(context, time);
    }

    @Override
    public int requestCalcCacheSize(BaseImageManager baseImageManager) {
        if (PatchProxy.isSupport(new Object[]{baseImageManager}, this, changeQuickRedirect, false, 49556, new Class[]{BaseImageManager.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{baseImageManager}, this, changeQuickRedirect, false, 49556, new Class[]{BaseImageManager.class}, Integer.TYPE)).intValue();
        }
        // The image manager is passed to BaseAppData, which returns the int result; this adapter
        // adds no logic of its own.
        return BaseAppData.inst().requestCalcCacheSize(baseImageManager);
    }

    @Override
    public boolean isHttpUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 49557, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 49557, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Shares TTUtils.isHttpUrl with AdDependAdapter, so image and ad code apply the same URL
        // test.
        return TTUtils.isHttpUrl(url);
    }
}

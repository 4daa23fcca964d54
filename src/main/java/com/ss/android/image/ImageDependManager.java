/*
 * Gives image code one process-wide access point for downloads, cache-clear times, cache-size
 * requests, id lookups and HTTP checks, all of which an outside implementation must supply. The
 * eager singleton returned by inst() holds an IImageDepend adapter installed through
 * setImageDependAdapter, and each interface method passes its arguments unchanged to that adapter
 * and returns its result. Until an adapter is set, or after it is set to null, the methods fall
 * back to 0 or false, or do nothing, so callers get no exception but also no work done. Every
 * method first lets PatchProxy route the call to a replacement registered on changeQuickRedirect.
 */
package com.ss.android.image;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards all image dependencies to the adapter set through setImageDependAdapter.
 */
public class ImageDependManager implements IImageDepend {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads, so inst() never returns null.
     */
    private static ImageDependManager mInstance = new ImageDependManager();
    /**
     * Stays null until setImageDependAdapter is called. Every method checks it before delegating.
     */
    private IImageDepend mImageDependAdapter;

    public static ImageDependManager inst() {
        return mInstance;
    }

    /**
     * Replaces any earlier adapter, and passing null returns every method to its fallback value.
     * Calls made before an adapter is set just get those defaults, so it should be installed
     * before image work begins.
     */
    public void setImageDependAdapter(IImageDepend imageDependAdapter) {
        mImageDependAdapter = imageDependAdapter;
    }

    @Override
    public int getId(int id, boolean isImage) {
        // When PatchProxy reports a redirect, the boolean is passed as a Byte of 1 or 0, and the
        // redirected int result is returned in place of the body below.
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Byte(isImage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47643, new Class[]{Integer.TYPE, Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id), new Byte(isImage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47643, new Class[]{Integer.TYPE, Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        if (mImageDependAdapter != null) {
            return mImageDependAdapter.getId(id, isImage);
        } else {
            // With no adapter the lookup yields 0, whatever id and isImage were.
            return 0;
        }
    }

    /**
     * This overload takes a device manufacturer code and forwards every argument, in the same
     * order, to the adapter's matching overload. Without an adapter it reports false, which a
     * caller cannot tell apart from a failed download. Anything the adapter throws propagates as a
     * Throwable.
     */
    @Override
    public boolean downloadImage(Context context, int deviceManufacturer, String uri, String tempFilePath, String destFilePath, String hostUri, String path, IDownloadPublisher<String> publisher, TaskInfo taskInfo) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(deviceManufacturer), uri, tempFilePath, destFilePath, hostUri, path, publisher, taskInfo}, this, changeQuickRedirect, false, 47644, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(deviceManufacturer), uri, tempFilePath, destFilePath, hostUri, path, publisher, taskInfo}, this, changeQuickRedirect, false, 47644, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class}, Boolean.TYPE)).booleanValue();
        }
        if (mImageDependAdapter != null) {
            return mImageDependAdapter.downloadImage(context, deviceManufacturer, uri, tempFilePath, destFilePath, hostUri, path, publisher, taskInfo);
        } else {
            return false;
        }
    }

    /**
     * This second overload is told apart by its extra cachePath and by publisher coming before
     * path. Several parameters are Strings, so swapping the two argument orders would still
     * compile while handing hostUri, cachePath and path to the wrong parameters.
     */
    @Override
    public boolean downloadImage(Context context, int downloadTaskId, String uri, String tempFilePath, String destFilePath, String cachePath, String hostUri, IDownloadPublisher<String> publisher, String path, TaskInfo taskInfo) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(downloadTaskId), uri, tempFilePath, destFilePath, cachePath, hostUri, publisher, path, taskInfo}, this, changeQuickRedirect, false, 47645, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(downloadTaskId), uri, tempFilePath, destFilePath, cachePath, hostUri, publisher, path, taskInfo}, this, changeQuickRedirect, false, 47645, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class}, Boolean.TYPE)).booleanValue();
        }
        if (mImageDependAdapter != null) {
            return mImageDependAdapter.downloadImage(context, downloadTaskId, uri, tempFilePath, destFilePath, cachePath, hostUri, publisher, path, taskInfo);
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when no adapter is set, so the stored clear time reads as 0.
     */
    @Override
    public long getClearCacheTime(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 47646, new Class[]{Context.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 47646, new Class[]{Context.class}, Long.TYPE)).longValue();
        }
        if (mImageDependAdapter != null) {
            return mImageDependAdapter.getClearCacheTime(context);
        }
        return 0;
    }

    /**
     * The value is dropped when no adapter is set, so a later getClearCacheTime still returns 0.
     */
    @Override
    public void setClearCacheTime(Context context, long clearCacheTime) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(clearCacheTime)}, this, changeQuickRedirect, false, 47647, new Class[]{Context.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(clearCacheTime)}, this, changeQuickRedirect, false, 47647, new Class[]{Context.class, Long.TYPE}, Void.TYPE);
            return;
        }
        if (mImageDependAdapter != null) {
            mImageDependAdapter.setClearCacheTime(context, clearCacheTime);
        }
    }

    /**
     * Hands the BaseImageManager to the adapter and returns the int it gives back, or 0 when none
     * is set.
     */
    @Override
    public int requestCalcCacheSize(BaseImageManager imageManager) {
        if (PatchProxy.isSupport(new Object[]{imageManager}, this, changeQuickRedirect, false, 47648, new Class[]{BaseImageManager.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{imageManager}, this, changeQuickRedirect, false, 47648, new Class[]{BaseImageManager.class}, Integer.TYPE)).intValue();
        }
        if (mImageDependAdapter != null) {
            return mImageDependAdapter.requestCalcCacheSize(imageManager);
        }
        return 0;
    }

    /**
     * With no adapter, every uri is reported as not HTTP, even one that starts with http.
     */
    @Override
    public boolean isHttpUrl(String uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 47649, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 47649, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            if (mImageDependAdapter != null) {
                return mImageDependAdapter.isHttpUrl(uri);
            }
            return false;
        }
    }
}

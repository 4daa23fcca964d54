/*
 * Resolves a directory named video-cache under the app's cache root, creating directories as it
 * goes. getVideoCacheDir asks getCacheDirectory for that root with external storage preferred, and
 * getCacheDirectory falls back from the external app cache to Context.getCacheDir and then to a
 * fixed path under /data/data built from the package name.
 */
package com.ss.android.video.common.util;

import android.content.Context;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class StorageUtil {

    private static final String VIDEO_CACHE_DIR = "video-cache";
    public static ChangeQuickRedirect changeQuickRedirect;

    private StorageUtil() {
    }

    public static File getVideoCacheDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 55700, new Class[]{Context.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 55700, new Class[]{Context.class}, File.class);
        }
        File cacheDir = getCacheDirectory(context, true);
        File videoCacheDir = new File(cacheDir, VIDEO_CACHE_DIR);
        if (!videoCacheDir.exists()) {
            // Created on first use; later calls find it present and skip mkdirs.
            videoCacheDir.mkdirs();
        }
        return videoCacheDir;
    }

    private static File getCacheDirectory(Context context, boolean preferExternal) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(preferExternal ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 55701, new Class[]{Context.class, Boolean.TYPE}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, new Byte(preferExternal ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 55701, new Class[]{Context.class, Boolean.TYPE}, File.class);
        }
        File appCacheDir = null;
        String externalStorageState = "";
        try {
            // If the storage state lookup throws a NullPointerException the state stays empty,
            // which counts as not mounted and leads to internal storage.
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            // Null here when the external directory cannot be created, which sends control to the
            // internal fallbacks below.
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            // Last resort when getCacheDir gives null.
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir;
    }

    private static File getExternalCacheDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 55702, new Class[]{Context.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 55702, new Class[]{Context.class}, File.class);
        }
        // Builds the path external storage root, then Android/data, then the package name, then
        // cache.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {

                return null;
            }
        }
        return appCacheDir;
    }

}

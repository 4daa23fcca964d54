/*
 * Resolves an app cache root folder named dpsdk and hands out named subfolders under it (net, vod,
 * img, web-news, crash), creating them when absent. It also has helpers to read a stream into
 * bytes and to delete a file tree. Every subfolder getter goes through getCacheDir, which calls
 * getCacheRoot. The root path is worked out once and kept in the static cachePath, so the storage
 * choice made on the first call with a non-null context holds for the rest of the process. Each
 * method first asks PatchProxy whether a redirect is registered for its method id; if so, it
 * returns the dispatched result instead of running its own body.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.InputStream;

public final class CacheDirUtils {
    /**
     * Absolute path of the dpsdk root once resolved. Null or empty means not yet resolved, and
     * nothing here resets it afterwards.
     */
    private static String cachePath;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sizes the buffer from available() and makes a single read into it. A null stream or any
     * throwable yields null. The stream is closed only on that failure path, so after a success
     * the caller still owns it and must close it.
     */
    public static byte[] readBytes(InputStream is) {
        if (PatchProxy.isSupport(new Object[]{is}, null, changeQuickRedirect, true, 24156, new Class[]{InputStream.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{is}, null, changeQuickRedirect, true, 24156, new Class[]{InputStream.class}, byte[].class);
        } else if (is != null) {
            try {
                byte[] bytes = new byte[is.available()];
                is.read(bytes);
                return bytes;
            } catch (Throwable ignored) {
                IoUtils.closeQuietly(is);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the root joined with net, e.g. the external cache dir plus dpsdk/net. The vod, img,
     * web-news and crash getters below differ only in the folder name.
     */
    public static File getNetCacheDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24157, new Class[]{Context.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24157, new Class[]{Context.class}, File.class);
        }
        return getCacheDir(context, "net");
    }

    public static File getVodCacheDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24158, new Class[]{Context.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24158, new Class[]{Context.class}, File.class);
        }
        return getCacheDir(context, "vod");
    }

    public static File getImgCacheDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24159, new Class[]{Context.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24159, new Class[]{Context.class}, File.class);
        }
        return getCacheDir(context, "img");
    }

    public static File getWebNewsCacheDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24160, new Class[]{Context.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24160, new Class[]{Context.class}, File.class);
        }
        return getCacheDir(context, "web-news");
    }

    public static File getCrashCacheDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24161, new Class[]{Context.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24161, new Class[]{Context.class}, File.class);
        }
        return getCacheDir(context, "crash");
    }

    public static String getCacheRoot(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24162, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24162, new Class[]{Context.class}, String.class);
        } else if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        } else {
            // With no cached root and no context there is nothing to resolve from, so null is
            // returned and cachePath stays unset.
            if (context == null) {
                return null;
            }
            // Prefer external cache unless the storage is removable and not mounted
            boolean useExternal = false;
            if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                useExternal = true;
            }
            File externalCacheDir = useExternal ? context.getExternalCacheDir() : null;
            // getExternalCacheDir can still return null when storage looked usable, so the
            // internal cache dir is the fallback.
            if (externalCacheDir == null) {
                externalCacheDir = context.getCacheDir();
            }
            File file = new File(externalCacheDir, "dpsdk");
            // The path is cached before mkdirs runs, so it is kept even if creating the folder
            // fails.
            cachePath = file.getAbsolutePath();
            if (!file.exists()) {
                file.mkdirs();
            }
            return cachePath;
        }
    }

    /**
     * Deletes depth first: plain files in a folder are removed, subfolders recurse, and the folder
     * itself is deleted last. A null or missing file does nothing. Every delete failure is
     * swallowed, so the call gives no sign if something remains.
     */
    public static void deleteFile(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 24163, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 24163, new Class[]{File.class}, Void.TYPE);
        } else if (file != null && file.exists()) {
            if (file.isFile()) {
                try {
                    file.delete();
                } catch (Throwable ignored) {
                }
            } else {
                // listFiles returns null on an I/O error; then only the final delete of the folder
                // itself is tried.
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        if (child.isDirectory()) {
                            deleteFile(child);
                        } else {
                            try {
                                child.delete();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
                try {
                    file.delete();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Joins the root with dirName and creates the folder if absent. Errors are ignored, and the
     * File is returned whether or not it exists. If getCacheRoot returns null, java.io.File treats
     * the null parent as absent, so the result is just the relative path dirName.
     */
    private static File getCacheDir(Context context, String dirName) {
        if (PatchProxy.isSupport(new Object[]{context, dirName}, null, changeQuickRedirect, true, 24164, new Class[]{Context.class, String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, dirName}, null, changeQuickRedirect, true, 24164, new Class[]{Context.class, String.class}, File.class);
        }
        File file = new File(getCacheRoot(context), dirName);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Throwable ignored) {
        }
        return file;
    }
}

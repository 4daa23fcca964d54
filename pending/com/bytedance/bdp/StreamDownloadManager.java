/*
 * Runs stream-mode package downloads, at most one StreamDownloadTask per package md5, kept in a
 * static map shared by all callers and guarded by the class lock. startStreamDownload reuses or
 * creates the task for a package and starts it with a ProgressForwarder that relays every callback
 * to the caller's DownloadCallback. When the forwarder receives onFileComplete it removes the task
 * through finishStreamDownload, so a later start for that md5 builds a new task.
 * stopStreamDownload stops a registered task without removing it, and startPackageDownloads
 * applies that stop to each package of an app.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流模式下载管理类
 */
public class StreamDownloadManager {

    /**
     * Robust patch hook read by every PatchProxy check in this class; when a patch takes a call,
     * the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keyed by package md5; entries are added only in startStreamDownload and removed only in
     * finishStreamDownload. HashMap is not thread-safe, so every access holds the
     * StreamDownloadManager.class lock.
     */
    private static final Map<String, StreamDownloadTask> streamDownloaders = new HashMap<>();

    /**
     * packageConfig must be non-null because its md5 is read at once; callback may be null, since
     * the forwarder checks it before each relay.
     */
    public static void startStreamDownload(Context context, final AppPackageInfo.PackageConfig packageConfig, File savePath, DownloadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, packageConfig, savePath, callback}, null, changeQuickRedirect, true, 7715, new Class[]{Context.class, AppPackageInfo.PackageConfig.class, File.class, DownloadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, packageConfig, savePath, callback}, null, changeQuickRedirect, true, 7715, new Class[]{Context.class, AppPackageInfo.PackageConfig.class, File.class, DownloadCallback.class}, Void.TYPE);
            return;
        }
        StreamDownloadTask downloader;
        // Lookup and insertion share one lock so two concurrent calls for the same md5 end up with
        // a single task. When a task already exists, this call's context and savePath are not
        // used.
        synchronized (StreamDownloadManager.class) {
            downloader = streamDownloaders.get(packageConfig.getMd5());
            if (downloader == null) {
                downloader = new StreamDownloadTask(context, packageConfig, savePath);
                streamDownloaders.put(packageConfig.getMd5(), downloader);
            }
        }
        AppBrandLogger.i("StreamDownloader", "startStreamDownloadPkg md5 :", packageConfig.getMd5());
        // start runs outside the lock, and each call wraps its own callback in a new forwarder
        // bound to this packageConfig.
        downloader.start(new ProgressForwarder(callback, packageConfig));
    }

    /**
     * Returns without action when the app has no meta info or no package list; otherwise each
     * listed package goes through stopStreamDownload, and one with no registered task only logs.
     */
    public static void startPackageDownloads(AppInfo appInfo) {
        if (PatchProxy.isSupport(new Object[]{appInfo}, null, changeQuickRedirect, true, 7716, new Class[]{AppInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appInfo}, null, changeQuickRedirect, true, 7716, new Class[]{AppInfo.class}, Void.TYPE);
            return;
        }
        AppPackageInfo metaInfo = appInfo.getMetaInfo();
        if (metaInfo == null) {
            return;
        }
        List<AppPackageInfo.PackageConfig> packages = metaInfo.getPackageConfigs();
        if (packages == null) {
            return;
        }

        for (AppPackageInfo.PackageConfig rpkgConfig : packages) {
           stopStreamDownload(rpkgConfig);
        }
    }

    /**
     * Private and called from ProgressForwarder.onFileComplete; dropping the entry lets the next
     * start for this md5 create a fresh task.
     */
    private static void finishStreamDownload(AppPackageInfo.PackageConfig packageConfig) {
        if (PatchProxy.isSupport(new Object[]{packageConfig}, null, changeQuickRedirect, true, 7718, new Class[]{AppPackageInfo.PackageConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageConfig}, null, changeQuickRedirect, true, 7718, new Class[]{AppPackageInfo.PackageConfig.class}, Void.TYPE);
            return;
        }
        synchronized (StreamDownloadManager.class) {
            streamDownloaders.remove(packageConfig.getMd5());
        }
        AppBrandLogger.i("StreamDownloader", "finishStreamDownloadPkg md5:", packageConfig.getMd5());
    }


    /**
     * Reads the task under the lock but calls stop outside it. The entry stays in the map, so a
     * later start with the same md5 reuses this stopped task; with no task registered, only the
     * log line runs.
     */
    public static void stopStreamDownload(AppPackageInfo.PackageConfig packageConfig) {
        if (PatchProxy.isSupport(new Object[]{packageConfig}, null, changeQuickRedirect, true, 7717, new Class[]{AppPackageInfo.PackageConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageConfig}, null, changeQuickRedirect, true, 7717, new Class[]{AppPackageInfo.PackageConfig.class}, Void.TYPE);
            return;
        }
        StreamDownloadTask downloader;
        synchronized (StreamDownloadManager.class) {
            downloader = streamDownloaders.get(packageConfig.getMd5());
        }
        AppBrandLogger.i("StreamDownloader", "stopStreamDownloadPkg appId:", packageConfig.getMd5());
        if (downloader != null) {
            downloader.stop();
        }
    }

    /**
     * Binds the caller's callback to the package it belongs to; each method passes its arguments
     * through unchanged and skips the relay when the callback is null.
     */
    private static class ProgressForwarder implements DownloadCallback {

        public static ChangeQuickRedirect changeQuickRedirect;

        private DownloadCallback callback;
        private AppPackageInfo.PackageConfig packageConfig;

        ProgressForwarder(DownloadCallback callback, AppPackageInfo.PackageConfig packageConfig) {
            this.callback = callback;
            this.packageConfig = packageConfig;
        }

        @Override
        public void onComplete() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7721, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7721, new Class[0], Void.TYPE);
                return;
            }
            if (callback != null) {
                callback.onComplete();
            }
        }

        @Override
        public void onProgress(int progress) {
            if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 7720, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 7720, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            if (callback != null) {
                callback.onProgress(progress);
            }
        }

        @Override
        public void onFileComplete(File saveFile, int packageType, long startTime) {
            if (PatchProxy.isSupport(new Object[]{saveFile, new Integer(packageType), new Long(startTime)}, this, changeQuickRedirect, false, 7722, new Class[]{File.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{saveFile, new Integer(packageType), new Long(startTime)}, this, changeQuickRedirect, false, 7722, new Class[]{File.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            // The caller hears of the finished file first, then the task leaves the map; removal
            // happens even when the callback is null.
            if (callback != null) {
                callback.onFileComplete(saveFile, packageType, startTime);
            }
            finishStreamDownload(packageConfig);

        }

        @Override
        public void onError(String message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 7719, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 7719, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Errors are only relayed: the task stays registered, so a later start with the same
            // md5 reuses it.
            if (callback != null) {
                callback.onError(message);
            }
        }

        @Override
        public void onFileProgress(String md5, int progress, long size) {
            if (PatchProxy.isSupport(new Object[]{md5, new Integer(progress), new Long(size)}, this, changeQuickRedirect, false, 7723, new Class[]{String.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{md5, new Integer(progress), new Long(size)}, this, changeQuickRedirect, false, 7723, new Class[]{String.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            if (callback != null) {
                callback.onFileProgress(md5, progress, size);
            }
        }

        @Override
        public void onFileStatus(String md5, String filePath, String type, int statusCode, long startTime) {
            if (PatchProxy.isSupport(new Object[]{md5, filePath, type, new Integer(statusCode), new Long(startTime)}, this, changeQuickRedirect, false, 7724, new Class[]{String.class, String.class, String.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{md5, filePath, type, new Integer(statusCode), new Long(startTime)}, this, changeQuickRedirect, false, 7724, new Class[]{String.class, String.class, String.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            if (callback != null) {
                callback.onFileStatus(md5, filePath, type, statusCode, startTime);
            }
        }
    }
}

/*
 * Queues a file download with Android's system DownloadManager and returns the download id, or -1
 * when the task cannot be queued. The two shorter addDownloadTask overloads fill in defaults and
 * fall through to the seven-argument one. That overload picks a file name, title and MIME type
 * from the path and app name, adds any extra headers, saves into the public Downloads folder and
 * can show a toast. Every method first asks PatchProxy whether a runtime patch replaces it; if one
 * does, the patched result is returned and the body is skipped.
 */
package com.ss.android.newmedia.download.common;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.http.legacy.Header;
import com.ss.android.newmedia.R;

import java.io.File;
import java.util.List;

public class MySysDownloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static class RequestVisibleNotify {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void addVisibleNotify(DownloadManager.Request request) {
            if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 49626, new Class[]{DownloadManager.Request.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 49626, new Class[]{DownloadManager.Request.class}, Void.TYPE);
                return;
            }
            // 1 is the platform's visibility value for a notification that shows while the
            // download runs and stays after it completes.
            request.setNotificationVisibility(1);
        }
    }

    /**
     * Plain download with no app name, headers, MIME type or APK handling; it still shows the
     * toast, because the six-argument overload passes show_toast as true.
     */
    public static long addDownloadTask(String path, Context activity) {
        if (PatchProxy.isSupport(new Object[]{path, activity}, null, changeQuickRedirect, true, 49623, new Class[]{String.class, Context.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{path, activity}, null, changeQuickRedirect, true, 49623, new Class[]{String.class, Context.class}, Long.TYPE)).longValue();
        }
        return addDownloadTask(path, null, false, activity, null, null);
    }

    /**
     * Same as the full overload, with show_toast fixed to true.
     */
    public static long addDownloadTask(String path, String appName, boolean isAutoStopDownload, Context activity, String https_type, List<Header> extraHeaders) {
        // Booleans go into the PatchProxy argument array boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{path, appName, new Byte(isAutoStopDownload ? (byte) 1 : 0), activity, https_type, extraHeaders}, null, changeQuickRedirect, true, 49624, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, String.class, List.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{path, appName, new Byte(isAutoStopDownload ? (byte) 1 : 0), activity, https_type, extraHeaders}, null, changeQuickRedirect, true, 49624, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, String.class, List.class}, Long.TYPE)).longValue();
        }
        return addDownloadTask(path, appName, isAutoStopDownload, activity, https_type, extraHeaders, true);
    }

    public static long addDownloadTask(String path, String appName, boolean isAutoStopDownload, Context activity, String https_type, List<Header> extraHeaders, boolean show_toast) {
        if (PatchProxy.isSupport(new Object[]{path, appName, new Byte(isAutoStopDownload ? (byte) 1 : 0), activity, https_type, extraHeaders, new Byte(show_toast ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 49625, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, String.class, List.class, Boolean.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{path, appName, new Byte(isAutoStopDownload ? (byte) 1 : 0), activity, https_type, extraHeaders, new Byte(show_toast ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 49625, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, String.class, List.class, Boolean.TYPE}, Long.TYPE)).longValue();
        } else if (activity == null) {
            return -1;
        } else {
            DownloadManager downloadManager = null;
            // Any exception from the service lookup is swallowed and leaves downloadManager null,
            // which the next check turns into -1.
            try {
                downloadManager = (DownloadManager) activity.getSystemService("download");
            } catch (Exception e) {
            }
            if (downloadManager == null) {
                return -1;
            }
            try {
                Uri uri = Uri.parse(path);
                // The name comes from the last path segment. When that segment is empty, appName
                // is used, then "default.apk" for APK downloads; otherwise the task is refused
                // with -1. Example: a path ending in "/" with no appName and isAutoStopDownload
                // false returns -1.
                String filename = uri.getLastPathSegment();
                if (StringUtils.isEmpty(filename)) {
                    if (!StringUtils.isEmpty(appName)) {
                        filename = appName;
                    } else if (isAutoStopDownload) {
                        filename = "default.apk";
                    } else {
                        return -1;
                    }
                }
                // The title is fixed before the ".apk" suffix is added below. For an APK download
                // whose last segment is "app", the title stays "app" while the saved file is
                // "app.apk".
                String title = StringUtils.isEmpty(appName) ? filename : appName;
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // A null header list is allowed and adds no headers.
                if (extraHeaders != null) {
                    for (Header extraHeader : extraHeaders) {
                        request.addRequestHeader(extraHeader.getName(), extraHeader.getValue());
                    }
                }
                new RequestVisibleNotify().addVisibleNotify(request);
                if (isAutoStopDownload && !filename.endsWith(".apk")) {
                    filename = filename + ".apk";
                }
                // Any name ending in ".apk" gets the package-archive MIME type, even when
                // isAutoStopDownload is false. Other files use https_type as the MIME type when it
                // is non-empty; otherwise no MIME type is set.
                if (isAutoStopDownload || filename.endsWith(".apk")) {
                    String str = "application/vnd.android.package-archive";
                    if (!StringUtils.isEmpty(str)) {
                        request.setMimeType(str);
                    }
                } else {
                    String str2 = https_type;
                    if (!StringUtils.isEmpty(str2)) {
                        request.setMimeType(str2);
                    }
                }
                request.setTitle(title);
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // The Downloads folder must already exist or be created before the destination is
                // set, otherwise -1 is returned. A null folder skips this check and the request
                // goes ahead.
                if (file == null || file.exists() || file.mkdirs()) {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                    // The download will not run over roaming connections.
                    request.setAllowedOverRoaming(false);
                    // The id returned by enqueue is what callers get back. The toast only follows
                    // a successful enqueue.
                    long reference = downloadManager.enqueue(request);
                    if (show_toast) {
                        UIUtils.displayToastWithIcon(activity, R.drawable.doneicon_popup_textpage, R.string.toast_download_app);
                    }
                    return reference;
                }
                return -1;
            } catch (Throwable t2) {
                Logger.d("MyDownloadManager", "add download task error:" + t2);
                return -1;
            }
        }
    }
}

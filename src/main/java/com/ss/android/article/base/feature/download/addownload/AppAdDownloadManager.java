/*
 * Starts an app download for an ad URL, falling back step by step when a path fails. The public
 * entry logs an optional stats event, then either enqueues with the in-app download manager when
 * the app setting allows it, or tries the platform DownloadManager and, if that yields no id, asks
 * any app that can view the URL to open it. Both enqueue helpers derive a file name, title and
 * MIME type, pick a Downloads folder and return the download id or -1. Two predicates map
 * deep-link permission levels to allowed link kinds.
 */
package com.ss.android.article.base.feature.download.addownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.R;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.download.DownloadManager;
import com.ss.android.http.legacy.Header;
import com.ss.android.newmedia.BaseAppData;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Download manager helper
 */
public class AppAdDownloadManager {

    private static final String ANDROID_PACKAGE_TYPE = "application/vnd.android.package-archive";

    /**
     * 快速调用的入口
     *
     * @param url     下载链接
     * @param appName app的名称, 可以用来作为下载通知栏的标题
     * @param context Context对象
     * @return 返回DownloadId, 可以用作监听和取消
     */
    public static long downloadAppAd(String url, String appName, Context context) {
        // Passes no MIME type, headers or log extra and shows the toast; the result is the longer
        // overload's id or -1.
        return downloadAppAd(url, appName, context, null, null, true, null);
    }

    /**
     * Starts the download with the in-app or the system download manager; showToast controls the toast
     */
    public static long downloadAppAd(String url, String appName,
                                     Context context, String mimeType,
                                     List<Header> extraHeaders, boolean showToast,
                                     JSONObject logExtra) {
        // An empty URL or missing context returns -1 before any event is logged.
        if (StringUtils.isEmpty(url) || context == null) {
            return -1;
        }

        //并行onEvent 事件积累
        onEvent(context, logExtra);
        //直接开始下载
        if (BaseAppData.inst().getAllowInsideDownloadManager()) {
            //站内下载器
            long downloadId = addDownloadTask(url, appName, context, mimeType, extraHeaders, showToast, true, false, false, "");
            if (downloadId >= 0) {
                return downloadId;
            }
        } else {
            // The platform DownloadManager exists only from API 9 (GINGERBREAD); below that the
            // URL goes straight to the view-intent fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                long downloadId = addDownloadTask(url, appName, true, context, mimeType, extraHeaders, showToast);
                if (downloadId >= 0) {
                    return downloadId;
                }
            }
            //使用第三方下载，比如Chrome,UC,Firefox
            try {
                // Also reached when the platform enqueue failed; even a started activity still
                // ends in -1, since there is no download id to return.
                Uri uri = Uri.parse(url);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                // No action was found
            }
        }

        return -1;

    }

    /**
     * Logs nothing unless logExtra has a non-empty label; ext_json is optional and passed as null
     * when absent, and any exception is swallowed.
     */
    private static void onEvent(Context context, JSONObject logExtra) {
        if (context == null || logExtra == null) {
            return;
        }

        try {
            String label = logExtra.optString("label");
            JSONObject extValue = logExtra.optJSONObject("ext_json");
            if (StringUtils.isEmpty(label)) {
                return;
            }
            MobClickCombiner.onEvent(context, "wap_stat", "app_download", label, 0, 0, extValue);
        } catch (Exception e) {
        }

    }

    /**
     * 下载任务
     */
    private static long addDownloadTask(String url, String appName, Context context, String mimeType,
                                        List<Header> extraHeaders, boolean showToast, boolean openNotify, boolean overRoaming,
                                        boolean dir, String name) {
        if (context == null) {
            return -1;
        }

        DownloadManager dm = null;
        try {
            dm = DownloadManager.inst(context);
        } catch (Exception e) {

        }

        if (dm == null) {
            return -1;
        }


        try {
            final Uri uri = Uri.parse(url);

            // The name is a digest of the URL's last path segment; when that is empty the app
            // name, then default.apk, is used, and the title falls back to this name when appName
            // is empty.
            String request_tmp_filename = DigestUtils.md5Hex((uri.getLastPathSegment()));
            if (StringUtils.isEmpty(request_tmp_filename)) { // No valid filename
                if (!StringUtils.isEmpty(appName)) {
                    request_tmp_filename = appName;
                } else {
                    request_tmp_filename = "default.apk";
                }
            }

            String title = appName;
            if (StringUtils.isEmpty(title)) {
                title = request_tmp_filename;
            }

            final DownloadManager.Request request = new DownloadManager.Request(uri);

            if (extraHeaders != null) {
                for (Header element : extraHeaders) {
                    request.addRequestHeader(element.getName(), element.getValue());
                }
            }

            // A name without .apk gets the suffix and the APK MIME type; a name already ending in
            // .apk keeps it and takes the caller's mimeType, and a null mimeType leaves the type
            // unset. Example: default.apk keeps its name and uses mimeType.
            String type = ANDROID_PACKAGE_TYPE;
            if (!request_tmp_filename.endsWith(".apk")) {
                request_tmp_filename += ".apk";
            } else {
                type = mimeType;
            }
            if (!StringUtils.isEmpty(type)) {
                request.setMimeType(type);
            }

            // A non-empty caller name replaces the derived one after the suffix step, so it is
            // used exactly as given.
            if (!TextUtils.isEmpty(name)) {
                request_tmp_filename = name;
            }
            request.setTitle(title);
            // dir picks the shared public Downloads folder over the app-specific one; a missing
            // folder that cannot be created drops the task with -1 before enqueueing.
            if (dir) {
                File fp = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (fp != null && !fp.exists()) {
                    if (!fp.mkdirs()) {
                        return -1;
                    }
                }

                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, request_tmp_filename);
            } else {
                File fp = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (fp != null && !fp.exists()) {
                    if (!fp.mkdirs()) {
                        return -1;
                    }
                }

                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, request_tmp_filename);
            }

            // 1: visible and notify on completion, 2: hidden
            if (openNotify) {
                request.setNotificationVisibility(1);
            } else {
                request.setNotificationVisibility(2);
            }

            // Roaming is always disallowed here; overRoaming only narrows the allowed network
            // types below.
            request.setAllowedOverRoaming(false);

            if (overRoaming) {
                // wifi only
                request.setAllowedNetworkTypes(2);
            }

            long downloadId = dm.enqueue(request);
            // The toast follows a returned enqueue, so an enqueue that throws shows none.
            if (showToast) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.toast_download_app), context.getResources().getDrawable(R.drawable.doneicon_popup_textpage));
            }
            return downloadId;

        } catch (Throwable e) {
            // Any Throwable from parsing, request setup or enqueue is logged at debug level and
            // becomes -1.
            Logger.d("MyDownloadManager", "add download task error:" + e);
        }

        return -1;


    }

    /**
     * 特殊短连接的下载名称校验
     */
    private static long addDownloadTask(String url, String appName, boolean isApk,
                                        Context context, String mimeType, List<Header> extraHeaders, boolean showToast) {
        // Uses the platform DownloadManager; unlike the in-app variant it keeps the raw last path
        // segment as the name and always saves to public Downloads.
        if (context == null) {
            return -1;
        }

        android.app.DownloadManager dm = null;
        try {
            dm = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        } catch (Exception e) {

        }

        if (dm == null) {
            return -1;
        }


        try {
            final Uri uri = Uri.parse(url);

            String request_tmp_filename = uri.getLastPathSegment();
            if (StringUtils.isEmpty(request_tmp_filename)) { // No valid filename
                if (!StringUtils.isEmpty(appName)) {
                    request_tmp_filename = appName;
                } else {
                    // Only a non-APK download with neither a path segment nor an app name is
                    // refused; the caller here passes isApk true, so it gets default.apk.
                    if (!isApk) {
                        return -1;
                    }
                    request_tmp_filename = "default.apk";
                }
            }

            String title = appName;
            if (StringUtils.isEmpty(title)) {
                title = request_tmp_filename;
            }

            final android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(uri);

            if (extraHeaders != null) {
                for (Header element : extraHeaders) {
                    request.addRequestHeader(element.getName(), element.getValue());
                }
            }
            // The completion-notification setting exists only from API 11, so it is applied
            // through the helper class just on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                RequestVisibleNotify requestVisibleNotify = new RequestVisibleNotify();
                requestVisibleNotify.addVisibleNotify(request);
            }

            String type = ANDROID_PACKAGE_TYPE;
            // isApk forces the .apk suffix and APK MIME type; otherwise the name is kept and
            // mimeType used. Example: segment setup.exe with isApk true becomes setup.exe.apk.
            if (isApk || request_tmp_filename.endsWith(".apk")) {
                if (!request_tmp_filename.endsWith(".apk")) {
                    request_tmp_filename += ".apk";
                }
            } else {
                type = mimeType;
            }
            if (!StringUtils.isEmpty(type)) {
                request.setMimeType(type);
            }

            request.setTitle(title);
            File fp = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (fp != null && !fp.exists()) {
                if (!fp.mkdirs()) {
                    return -1;
                }

            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, request_tmp_filename);
            request.setAllowedOverRoaming(false);
            long downloadId = dm.enqueue(request);

            if (showToast) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.toast_download_app), context.getResources().getDrawable(R.drawable.doneicon_popup_textpage));
            }
            return downloadId;

        } catch (Throwable e) {
            Logger.d("MyDownloadManager", "add download task error:" + e);
        }

        return -1;
    }

    /**
     * 是否允许deeplink 跳转类型
     */
    public static boolean isAllowDeepLink(int deepLinkType) {
        // True for 1 (normal and deep link) and 2 (deep link only); -1 and 0 give false.
        return deepLinkType == AdDownloadConstants.ENABLE_DEEP_LINK_ONLY ||
            deepLinkType == AdDownloadConstants.ENABLE_NORMAL_AND_DEEP_LINK;
    }

    /**
     * 是否允许normal下载形式
     */
    public static boolean isAllowNormalLink(int deepLinkType) {
        // True for 0 (normal link only) and 1 (normal and deep link); -1 and 2 give false.
        return deepLinkType == AdDownloadConstants.ENABLE_NORMAL_LINK_ONLY ||
            deepLinkType == AdDownloadConstants.ENABLE_NORMAL_AND_DEEP_LINK;
    }

    /**
     * Holds the API 11 visibility call in its own class, reached only after the version check
     * above.
     */
    private static class RequestVisibleNotify {
        public void addVisibleNotify(android.app.DownloadManager.Request request) {
            request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
    }
}

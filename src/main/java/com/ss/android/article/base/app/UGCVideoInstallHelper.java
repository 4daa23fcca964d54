/*
 * Turns one request (a download URL plus a package name) into one outcome: install an APK that has
 * already been fetched, resume or report a running download, or start a new download, possibly
 * after a confirmation dialog. downloadOrInstallApp stores the request in the singleton's fields,
 * loads the dialog texts, deletes week-old files from the external downloads directory, and then
 * queries DownloadManager through an async producer. The result is posted to handleMsg on the main
 * looper, which branches on the download status, the plugin flag and Wi-Fi state. Once a download
 * starts, its URL is saved in SharedPreferences under the package name so later queries for that
 * package find the same download. Every step reads the same mutable request fields, so a new
 * request overwrites the state left by the one before it.
 */
package com.ss.android.article.base.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.predownload.PreDownloadCallback;
import com.ss.android.article.base.feature.predownload.PreDownloadItem;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.download.DownloadInfoChangeListener;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.download.DownloadManager;
import com.ss.android.newmedia.util.AppUtil;
import com.zalneren.async.BaseObservable;
import com.zalneren.async.Observer;
import com.zalneren.async.Producer;
import com.zalneren.async.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through inst(). It is the handler target for mHandler and is
 * registered as a PreDownloadCallback, whose two callbacks do nothing here.
 */
public class UGCVideoInstallHelper implements WeakHandler.IHandler, PreDownloadCallback {

    /**
     * Every PatchProxy.isSupport check in this class reads this field. When it reports a redirect
     * for a method, that method returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String AWEME_PACKAGE = "com.ss.android.ugc.aweme";
    public static final String HUOSHAN_PACKAGE = "com.ss.android.ugc.live";
    /**
     * Passed as the flags argument to getPackageInfo in isInstalledAweme and isInstalledHuoshan.
     */
    public static final int GET_ONLY_FROM_ANDROID = 0x1000000;

    public static final String PLUGIN_DOWNLOAD_AWEME_URL = "https://d.short-video.example/fWRb/";
    public static final String PLUGIN_DOWNLOAD_HOUSHAN_URL = "https://d.live-video.example/r59d/";

    public static final String PLUGIN_DOWNLOAD_BANNER_AWEME_URL = "https://d.live-video.example/r59d/";
    public static final String PLUGIN_DOWNLOAD_BANNER_HOUSHAN_URL = "https://d.live-video.example/yS7S/";

    public static final String FEED_DOWNLOAD_AWEME_URL = "https://d.news-feed.example/DHH6/";
    public static final String FEED_DOWNLOAD_HUOSHAN_URL = "https://d.live-video.example/9eD/";

    /**
     * Name of the private SharedPreferences file. Its keys are package names and its values are
     * the download URLs saved by savePackageNameUrl.
     */
    public static final String AWEME_PACKAGE_SP = "aweme_package_sp";

    /**
     * 1000*60*60*24*7 = 604,800,000 ms, which is seven days and still fits in an int before being
     * widened to long.
     */
    private static final long MAX_FILE_AGE = 1000 * 60 * 60 * 24 * 7;
    /**
     * The what codes of the two messages sent to handleMsg: a query that found a
     * DownloadShortInfo, and one that found none or failed.
     */
    private static final int MSG_GET_DOWNLOAD_STATUS_SUCCESS = 1;
    private static final int MSG_GET_DOWNLOAD_STATUS_NULL = 2;
    private static final String TAG = UGCVideoInstallHelper.class.getSimpleName();
    /**
     * volatile so that double-checked locking in inst() never publishes a partly built instance.
     */
    private static volatile UGCVideoInstallHelper sInstance;

    /**
     * Bound to the main looper, so handleMsg, and therefore every dialog and toast it leads to,
     * runs on the UI thread.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * The fields from mGroupSource to mDownloadFromPlugin hold the current request and are
     * overwritten by each accepted downloadOrInstallApp call.
     */
    private int mGroupSource;
    private String mDownloadUrl;
    private String mPackageName;
    private boolean mDownloadFromPlugin;

    /**
     * Held weakly so the singleton does not keep an Activity alive. Each user checks get() for
     * null first, except savePackageNameUrl and checkPermission.
     */
    private WeakReference<Context> mContextRef;
    private DownloadManager mDownloadManager;
    /**
     * Last query result. handleMsg, installApp and onAppDownloadStatusPaused read it without a
     * null check; this is only reached through the SUCCESS message, which is sent only when it was
     * non-null.
     */
    private DownloadShortInfo mDownloadInfo;
    private JSONObject mDownloadObj;
    /**
     * The four texts from mWifiTitle to mCancelText come from extractDownloadContent, either from
     * the settings JSON or from string resources.
     */
    private String mWifiTitle;
    private String mNoWifiContent;
    private String mPositiveText;
    private String mCancelText;
    private boolean mShowInstallDialog;
    /**
     * Time of the last accepted request, used for the two-second guard. It starts at 0, so the
     * first call always passes.
     */
    private volatile long mDownloadTime;
    /**
     * These two flags are exposed through isAppHasDownloaded and isAppHasDownloading and are set
     * by handleMsg, installApp and mDownloadInfoListener.
     */
    private boolean mAppHasDownloaded = false;
    private boolean mAppHasDownloading = false;

    private UGCVideoInstallHelper() {

    }

    /**
     * Lazily creates the instance with double-checked locking: the unsynchronized check skips the
     * lock once sInstance is set, and the second check stops two racing threads from each creating
     * one.
     */
    public static UGCVideoInstallHelper inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33945, new Class[0], UGCVideoInstallHelper.class)) {
            return (UGCVideoInstallHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33945, new Class[0], UGCVideoInstallHelper.class);
        }
        if (sInstance == null) {
            synchronized (UGCVideoInstallHelper.class) {
                if (sInstance == null) {
                    sInstance = new UGCVideoInstallHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Deletes every file in the app's external Downloads directory whose last-modified time is
     * more than MAX_FILE_AGE old. Nothing happens if the context is gone or the directory is
     * missing.
     */
    private void deleteExpiredFiles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33946, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33946, new Class[0], Void.TYPE);
            return;
        }
        // mContextRef must already be set; downloadOrInstallApp assigns it before calling this.
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        File fileDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (fileDir != null && fileDir.exists()) {
            File[] files = fileDir.listFiles();
            for (File file : files) {
                long lastModify = file.lastModified();
                // Example: a file modified exactly eight days ago gives lastModify + seven days,
                // which is still one day in the past, so it is deleted. A file modified six days
                // ago is kept.
                if (Long.valueOf(lastModify) + MAX_FILE_AGE < System.currentTimeMillis()) {
                    file.delete();
                    Logger.d(TAG, "delete file = " + file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Public entry point. It records the request, prepares the dialog texts, prunes old files and
     * starts the async status query; everything else happens later in handleMsg.
     */
    public void downloadOrInstallApp(Context context, boolean downloadFromPlugin, String url, String packageName, int groupSource, boolean showInstallDialog) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(downloadFromPlugin ? (byte) 1 : (byte) 0), url, packageName, new Integer(groupSource), new Byte(showInstallDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33947, new Class[]{Context.class, Boolean.TYPE, String.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(downloadFromPlugin ? (byte) 1 : (byte) 0), url, packageName, new Integer(groupSource), new Byte(showInstallDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33947, new Class[]{Context.class, Boolean.TYPE, String.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (context == null) {
            return;
        }
        // Ignore repeated requests within two seconds
        if (System.currentTimeMillis() - mDownloadTime < 2000) {
            return;
        }
        // These assignments must come before the three calls below: extractDownloadContent reads
        // mGroupSource, and the query reads mDownloadUrl, mPackageName and mContextRef.
        mDownloadTime = System.currentTimeMillis();
        mGroupSource = groupSource;
        mDownloadUrl = url;
        mPackageName = packageName;
        mDownloadFromPlugin = downloadFromPlugin;
        // Created only once, from the first context seen; later calls reuse it.
        if (mDownloadManager == null) {
            mDownloadManager = DownloadManager.inst(context);
        }
        mContextRef = new WeakReference<Context>(context);
        mShowInstallDialog = showInstallDialog;
        // Dialog texts are resolved now, so a dialog shown later uses the settings in force when
        // the request was made.
        extractDownloadContent(mContextRef.get());
        deleteExpiredFiles();
        asynQueryDownloadStatus();
    }

    /**
     * Same as the six-argument form with showInstallDialog set to true.
     */
    public void downloadOrInstallApp(Context context, boolean downloadFromPlugin, String url, String packageName, int groupSource) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(downloadFromPlugin ? (byte) 1 : (byte) 0), url, packageName, new Integer(groupSource)}, this, changeQuickRedirect, false, 33948, new Class[]{Context.class, Boolean.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(downloadFromPlugin ? (byte) 1 : (byte) 0), url, packageName, new Integer(groupSource)}, this, changeQuickRedirect, false, 33948, new Class[]{Context.class, Boolean.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE);
        } else {
            downloadOrInstallApp(context, downloadFromPlugin, url, packageName, groupSource, true);
        }
    }

    /**
     * Posts the synchronous variant of the status query to mHandler, so the lookup runs on the
     * main looper thread.
     */
    private void queryDownloadStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33949, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33949, new Class[0], Void.TYPE);
            return;
        }
        QueryDownloadStatusRunnable runable = new QueryDownloadStatusRunnable();
        mHandler.post(runable);
    }

    /**
     * Does the same lookup as the producer in asynQueryDownloadStatus, but inline on the handler
     * thread, and then sends the matching message to handleMsg.
     */
    private class QueryDownloadStatusRunnable implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33975, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33975, new Class[0], Void.TYPE);
                return;
            }
            if (StringUtils.isEmpty(mDownloadUrl) || StringUtils.isEmpty(mPackageName)) {
                return;
            }
            Context context = mContextRef.get();
            if (context == null) {
                return;
            }
            DownloadManager downloadManager = DownloadManager.inst(context);
            SharedPreferences sp = context.getSharedPreferences(AWEME_PACKAGE_SP, Context.MODE_PRIVATE);
            // The value stored under the package name is the URL saved by savePackageNameUrl, not
            // a package name. When it is present, it replaces mDownloadUrl so the same download
            // record is found again.
            String savedPackageName = sp.getString(mPackageName, null);
            if (StringUtils.isEmpty(savedPackageName)) {
                mDownloadInfo = downloadManager.queryDownloadInfo(mDownloadUrl);
            } else {
                mDownloadUrl = savedPackageName;
                mDownloadInfo = downloadManager.queryDownloadInfo(savedPackageName);
            }
            Message msg = Message.obtain();
            if (mDownloadInfo == null) {
                msg.what = MSG_GET_DOWNLOAD_STATUS_NULL;
            } else {
                msg.what = MSG_GET_DOWNLOAD_STATUS_SUCCESS;
            }
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Looks up the download record through a BaseObservable and turns the result into a message
     * for handleMsg. An exception is mapped to the NULL message, so every outcome reaches
     * handleMsg.
     */
    private void asynQueryDownloadStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33950, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33950, new Class[0], Void.TYPE);
            return;
        }
        BaseObservable.create(new Producer<DownloadShortInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public DownloadShortInfo fun() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33971, new Class[0], DownloadShortInfo.class)) {
                    return (DownloadShortInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33971, new Class[0], DownloadShortInfo.class);
                }
                // Returning null here becomes a NULL message, which sends handleMsg down
                // onAppDownloadStatusUnknown.
                if (StringUtils.isEmpty(mDownloadUrl) || StringUtils.isEmpty(mPackageName)) {
                    return null;
                }
                Context context = mContextRef.get();
                if (context == null) {
                    return null;
                }
                DownloadManager downloadManager = DownloadManager.inst(context);
                SharedPreferences sp = context.getSharedPreferences(AWEME_PACKAGE_SP, Context.MODE_PRIVATE);
                String savedPackageName = sp.getString(mPackageName, null);
                if (StringUtils.isEmpty(savedPackageName)) {
                    mDownloadInfo = downloadManager.queryDownloadInfo(mDownloadUrl);
                } else {
                    // Like the runnable, this rewrites mDownloadUrl to the saved URL, so
                    // installApp and downloadTask later use that URL too.
                    mDownloadUrl = savedPackageName;
                    mDownloadInfo = downloadManager.queryDownloadInfo(savedPackageName);
                }
                // The result is also kept in mDownloadInfo, because handleMsg reads the status
                // from the field, not from the message.
                return mDownloadInfo;
            }
        }).observeOn(Schedulers.networkScheduler()).subscribe(new Observer.DefaultObserver<DownloadShortInfo>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(DownloadShortInfo downloadShortInfo) {
                if (PatchProxy.isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 33969, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 33969, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                    return;
                }
                Message msg = Message.obtain();
                if (downloadShortInfo == null) {
                    msg.what = MSG_GET_DOWNLOAD_STATUS_NULL;
                } else {
                    msg.what = MSG_GET_DOWNLOAD_STATUS_SUCCESS;
                }
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 33970, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 33970, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                Message msg = Message.obtain();
                msg.what = MSG_GET_DOWNLOAD_STATUS_NULL;
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Fills mWifiTitle, mNoWifiContent, mPositiveText and mCancelText. It uses the settings JSON
     * array entry whose group_source equals mGroupSource, or string resources when the setting is
     * empty.
     */
    private void extractDownloadContent(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33951, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33951, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (context == null) {
            return;
        }
        String downloadInfo = AppData.inst().getAppSettings().getUGCVideoDownloadInfo();
        if (StringUtils.isEmpty(downloadInfo)) {
            Logger.d(TAG, "downloadInfo is null");
            // Only 19 and 16 set a title. For any other group source mWifiTitle keeps whatever
            // value it already had.
            if (mGroupSource == 19) {
                mWifiTitle = context.getResources().getString(R.string.aweme_download_app_title);
            } else if (mGroupSource == 16) {
                mWifiTitle = context.getResources().getString(R.string.huoshan_download_app_title);
            }
            mNoWifiContent = context.getResources().getString(R.string.aweme_download_content);
            mPositiveText = context.getResources().getString(R.string.aweme_download_positive_text);
            mCancelText = context.getResources().getString(R.string.aweme_download_cancel_text);
            return;
        }

        try {
            // Pick the entry whose group_source matches the current one
            JSONArray array = new JSONArray(downloadInfo);
            // Example: with [{"group_source":16,…},{"group_source":19,…}] and mGroupSource 19,
            // index 0 does not match and is reset to null, index 1 matches and the loop breaks. If
            // the array is empty, the loop never runs and mDownloadObj keeps the value from an
            // earlier call.
            for (int i = 0; i < array.length(); i++) {
                mDownloadObj = array.getJSONObject(i);
                if (mDownloadObj.optInt("group_source") == mGroupSource) {
                    break;
                }
                mDownloadObj = null;
            }
        } catch (JSONException e) {
            Logger.e(TAG, "parse download info error", e);
        }
        // When no entry matches, the method returns here and the four text fields keep their
        // earlier values; no resources are used as a fallback.
        if (mDownloadObj == null) {
            return;
        }
        // optString yields an empty string, not null, for a missing key, so a dialog built from
        // these texts may show empty labels.
        mWifiTitle = mDownloadObj.optString("dialog_title");
        mNoWifiContent = mDownloadObj.optString("dialog_content");
        mPositiveText = mDownloadObj.optString("positive_text");
        mCancelText = mDownloadObj.optString("cancel_text");
    }

    /**
     * Shows the dialog with a message, built from the stored texts. Its positive button goes
     * through checkPermission before downloading.
     */
    private void showDownloadDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33952, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33952, new Class[0], Void.TYPE);
            return;
        }
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        showNoWifiDialog(context, mWifiTitle, mNoWifiContent, mPositiveText, mCancelText);
    }

    /**
     * Title-only confirmation dialog, used on Wi-Fi when mShowInstallDialog is true. Its positive
     * button starts the download directly with a notification, without checking permission.
     */
    private void showDialog(Context context, String title, String positiveText, String negativeText) {
        if (PatchProxy.isSupport(new Object[]{context, title, positiveText, negativeText}, this, changeQuickRedirect, false, 33953, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, positiveText, negativeText}, this, changeQuickRedirect, false, 33953, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = AppData.inst().getThemedAlertDlgBuilder(context);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 33972, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 33972, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                downloadApp(true);
            }
        }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // The negative button only closes the dialog; no download state changes.
            @Override
            public void
            onClick(DialogInterface dialog, int which) {

            }
        });

        // Any exception from inflating the custom title or showing the dialog is printed and the
        // dialog is skipped, so the request ends silently.
        try {
            final View titleView = LayoutInflater.from(context).inflate(R.layout.ugc_video_download_dialog_title_view, null);
            TextView titleTextView = (TextView) titleView.findViewById(R.id.title);
            titleTextView.setText(title);
            builder.setCustomTitle(titleView);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same layout as showDialog plus the message body. Its positive button calls checkPermission,
     * so the storage permission can be requested before downloadApp runs.
     */
    private void showNoWifiDialog(Context context, String title, String message, String positiveText, String negativeText) {
        if (PatchProxy.isSupport(new Object[]{context, title, message, positiveText, negativeText}, this, changeQuickRedirect, false, 33954, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, message, positiveText, negativeText}, this, changeQuickRedirect, false, 33954, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = AppData.inst().getThemedAlertDlgBuilder(context);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 33973, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 33973, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                checkPermission();
            }
        }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void
            onClick(DialogInterface dialog, int which) {

            }
        });

        try {
            final View titleView = LayoutInflater.from(context).inflate(R.layout.ugc_video_download_dialog_title_view, null);
            TextView titleTextView = (TextView) titleView.findViewById(R.id.title);
            titleTextView.setText(title);
            builder.setCustomTitle(titleView);
            builder.setMessage(message);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the real download off the main thread. If DownloadManager accepts it, the URL is
     * saved under the package name.
     */
    private class downloadTask extends AsyncTask<Void, Void, Void> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private boolean mShowNotification;

        /**
         * The flag is passed twice to AppUtil.downloadUrlLink; every call site in this class
         * passes true.
         */
        downloadTask(boolean showNotification) {
            mShowNotification = showNotification;
        }

        @Override
        public Void doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 33976, new Class[]{Void[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 33976, new Class[]{Void[].class}, Void.class);
            }
            Context context = mContextRef.get();
            if (context == null || StringUtils.isEmpty(mDownloadUrl) || StringUtils.isEmpty(mPackageName)) {
                return null;
            }
            // Reads mDownloadUrl and mPackageName at run time, not when the task was created, so a
            // newer request accepted in between replaces them.
            long downloadId = AppUtil.downloadUrlLink(mDownloadUrl, mPackageName, context, true, mShowNotification, mShowNotification, false, false, null);
            Log.d(UGCVideoInstallHelper.TAG, " startDownload() \tdownloadUrl = "
                    + mDownloadUrl + "\tappPackageName" + mPackageName + "id = " + downloadId + "\n" + "showNotification = " + mShowNotification);
            // A negative id is treated as a failed start, and nothing is saved. A later query then
            // keeps using the URL that was passed in.
            if (downloadId >= 0) {
                savePackageNameUrl(mPackageName, mDownloadUrl);
            }
            return null;
        }
    }

    /**
     * On API 23 and up, requests WRITE_EXTERNAL_STORAGE and downloads only if it is granted. Below
     * API 23, storage permission is granted at install time, so it downloads at once.
     */
    private void checkPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33955, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33955, new Class[0], Void.TYPE);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestPermissionsIfNecessaryForResult needs an Activity. With any other context,
            // nothing is requested and no download starts.
            if (Activity.class.isInstance(mContextRef.get())) {
                Activity activity = (Activity) mContextRef.get();
                PermissionsManager.getInstance()
                        .requestPermissionsIfNecessaryForResult(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onGranted() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33974, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33974, new Class[0], Void.TYPE);
                                } else {
                                    downloadApp(true);
                                }
                            }

                            @Override
                            public void onDenied(String permission) {

                            }
                        });
            }
        } else {
            downloadApp(true);
        }
    }

    /**
     * Runs downloadTask through AsyncTaskUtils so the download is enqueued off the calling thread.
     */
    private void downloadApp(boolean showNotification) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showNotification ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33956, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showNotification ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33956, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            AsyncTaskUtils.executeAsyncTask(new downloadTask(showNotification));
        }
    }

    /**
     * Stores url under the packageName key in AWEME_PACKAGE_SP, which both status queries read
     * back. apply() writes to disk asynchronously.
     */
    private void savePackageNameUrl(String packageName, String url) {
        if (PatchProxy.isSupport(new Object[]{packageName, url}, this, changeQuickRedirect, false, 33957, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName, url}, this, changeQuickRedirect, false, 33957, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url)) {
            Log.e(TAG, "packageName or url can't be empty!!");
            return;
        }

        try {
            // mContextRef.get() is not null-checked here, so a cleared reference throws. The catch
            // below absorbs that and nothing is saved.
            SharedPreferences sp = mContextRef.get().getSharedPreferences(AWEME_PACKAGE_SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(packageName, url);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system installer for the downloaded APK, but only if the expected file exists and
     * its length equals mDownloadInfo.totalBytes. In every other case it falls back to
     * onAppDownloadStatusUnknown, which starts a download again or asks first.
     */
    private void installApp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33958, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33958, new Class[0], Void.TYPE);
            return;
        }
        Context context = mContextRef.get();
        if (context == null || StringUtils.isEmpty(mDownloadUrl)) {
            return;
        }
        // The manager reports the download as complete but its file as absent. The downloaded flag
        // is cleared so callers of isAppHasDownloaded see the change.
        if (mDownloadManager.isDownloadSuccessAndFileNotExist(mDownloadInfo)) {
            mAppHasDownloaded = false;
            onAppDownloadStatusUnknown();
            return;
        }

        File targetFile = getTargetFile(mDownloadUrl);
        if (targetFile == null) {
            onAppDownloadStatusUnknown();
            return;
        }

        if (targetFile.exists()) {
            long fileSize = targetFile.length();
            long realFileSize = mDownloadInfo.totalBytes;
            // Example: totalBytes 10,485,760 against a file of 5,242,880 bytes fails this check
            // and leads to a fresh download instead of installing a partial APK.
            if (realFileSize != fileSize) {
                onAppDownloadStatusUnknown();
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(targetFile), "application/vnd.android.package-archive");
                // Needed because the context may be an Application rather than an Activity, and
                // starting an activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        onAppDownloadStatusUnknown();
    }

    /**
     * Builds the path where the APK for url is expected: the MD5 hex of the URL's last path
     * segment plus ".apk", inside the app's external Downloads directory. It returns null if the
     * context or directory is missing.
     */
    private File getTargetFile(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 33959, new Class[]{String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 33959, new Class[]{String.class}, File.class);
        }
        String fileName = DigestUtils.md5Hex(Uri.parse(url).getLastPathSegment());
        // An MD5 hex string never ends in ".apk", so the suffix is always added; for example "abc"
        // becomes md5Hex("abc") + ".apk".
        if (!fileName.endsWith(".apk")) {
            fileName += ".apk";
        }

        Context context = mContextRef.get();
        if (context == null) {
            return null;
        }

        File fileDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (fileDir != null && fileDir.exists()) {
            String fileFullPath = fileDir.getAbsolutePath() + "/" + fileName;
            return new File(fileFullPath);
        } else {
            return null;
        }
    }

    /**
     * Uses the same name rule as getTargetFile but with the given context, and only tests that the
     * file exists; unlike installApp, it does not compare sizes.
     */
    public boolean isFileExits(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, false, 33960, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect, false, 33960, new Class[]{Context.class, String.class}, Boolean.TYPE);
        }
        // The name is computed before the null check, so a null url fails in Uri.parse before
        // context is ever looked at.
        String fileName = DigestUtils.md5Hex(Uri.parse(url).getLastPathSegment());
        if (!fileName.endsWith(".apk")) {
            fileName += ".apk";
        }
        if (context == null) {
            return false;
        }
        File fileDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (fileDir != null && fileDir.exists()) {
            String fileFullPath = fileDir.getAbsolutePath() + "/" + fileName;
            File targetFile = new File(fileFullPath);
            return targetFile.exists();
        }
        return false;
    }

    /**
     * Runs on the main looper after a status query. SUCCESS picks an action from
     * mDownloadInfo.status; NULL goes to onAppDownloadStatusUnknown.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 33961, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 33961, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (msg.what) {
            case MSG_GET_DOWNLOAD_STATUS_SUCCESS:
                int status = mDownloadInfo.status;
                // Status 8 takes the install path, 1 and 2 the in-progress toast, and 4 the resume
                // path. The in-progress and resume branches set mAppHasDownloading.
                if (status == 8) {
                    onAppDownloadStatusSuccess();
                    mAppHasDownloaded = true;
                } else if (status == 2 || status == 1) {
                    onAppDownloadStatusDoing();
                    mAppHasDownloading = true;
                } else if (status == 4) {
                    onAppDownloadStatusPaused();
                    mAppHasDownloading = true;
                } else {
                    // Any other status starts a new download. Not on Wi-Fi and not from a plugin
                    // shows the dialog with a message. From a plugin, it downloads at once. On
                    // Wi-Fi otherwise, it asks first only if mShowInstallDialog is set. Unlike
                    // onAppDownloadStatusUnknown, this branch does not check storage permission
                    // first.
                    if (!mDownloadFromPlugin && !NetworkUtils.isWifi(mContextRef.get())) {
                        showDownloadDialog();
                    } else if (mDownloadFromPlugin) {
                        downloadApp(true);
                    } else {
                        if (mShowInstallDialog) {
                            showDialog(mContextRef.get(), mWifiTitle, mPositiveText, mCancelText);
                        } else {
                            downloadApp(true);
                        }
                    }
                }
                break;
            case MSG_GET_DOWNLOAD_STATUS_NULL:
                onAppDownloadStatusUnknown();
                break;
            default:
                break;
        }

    }

    /**
     * Status-8 handler; it defers entirely to installApp's file and size checks.
     */
    private void onAppDownloadStatusSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33962, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33962, new Class[0], Void.TYPE);
            return;
        }
        installApp();
    }

    private void onAppDownloadStatusDoing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33963, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33963, new Class[0], Void.TYPE);
            return;
        }
        Context context = mContextRef.get();
        // The toast needs both a live context and a query result. Otherwise the in-progress case
        // has no visible effect.
        if (mDownloadInfo != null && context != null) {
            UIUtils.displayToast(mContextRef.get(), "正在下载");
        }
    }

    private void onAppDownloadStatusPaused() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33964, new Class[0], Void.TYPE);
            return;
        }
        // Resumes the paused download by the id from the last query; no message is shown.
        mDownloadManager.resumeDownload(mDownloadInfo.id);
    }

    /**
     * Used when there is no download record or the record cannot be trusted. On Wi-Fi or from a
     * plugin, it downloads directly (or asks first) if permission is already granted, and goes
     * through checkPermission if not. Off Wi-Fi, and not from a plugin, it shows the dialog with a
     * message.
     */
    private void onAppDownloadStatusUnknown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33965, new Class[0], Void.TYPE);
            return;
        }
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        if (mDownloadFromPlugin || NetworkUtils.isWifi(mContextRef.get())) {
            if (ContextCompat.checkSelfPermission(mContextRef.get(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (mDownloadFromPlugin) {
                    downloadApp(true);
                } else {
                    if (mShowInstallDialog) {
                        showDialog(mContextRef.get(), mWifiTitle, mPositiveText, mCancelText);
                    } else {
                        downloadApp(true);
                    }
                }
            } else {
                checkPermission();
            }
        } else {
            showDownloadDialog();
        }
    }

    /**
     * Returns true only when getPackageInfo finds AWEME_PACKAGE. The NameNotFoundException that
     * PackageManager throws for a missing package, and any other exception, yield false.
     */
    public boolean isInstalledAweme(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33966, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33966, new Class[]{Context.class}, Boolean.TYPE);
        }
        if (context == null) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        boolean isInstalled = false;

        try {
            PackageInfo info = manager.getPackageInfo(AWEME_PACKAGE, GET_ONLY_FROM_ANDROID);
            isInstalled = info != null;
        } catch (Exception e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * Same check as isInstalledAweme, for HUOSHAN_PACKAGE.
     */
    public boolean isInstalledHuoshan(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33967, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33967, new Class[]{Context.class}, Boolean.TYPE);
        }
        if (context == null) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        boolean isInstalled = false;

        try {
            PackageInfo info = manager.getPackageInfo(HUOSHAN_PACKAGE, GET_ONLY_FROM_ANDROID);
            isInstalled = info != null;
        } catch (Exception e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * Download progress callback that updates the two flags and installs when the status becomes
     * 8. It acts only when the status differs from the previous callback's.
     */
    private DownloadInfoChangeListener mDownloadInfoListener = new DownloadInfoChangeListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        // Starts at 0, so a first callback whose status is 0 is ignored as a repeat.
        private int lasteStatus;

        @Override
        public void downloadInfoChange(DownloadShortInfo info, int action, long extra, long extra1, long id) {
            if (PatchProxy.isSupport(new Object[]{info, new Integer(action), new Long(extra), new Long(extra1), new Long(id)}, this, changeQuickRedirect, false, 33968, new Class[]{DownloadShortInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info, new Integer(action), new Long(extra), new Long(extra1), new Long(id)}, this, changeQuickRedirect, false, 33968, new Class[]{DownloadShortInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            if (info == null) {
                return;
            }
            // Duplicate progress callbacks with the same status would otherwise call installApp
            // many times for one completed download.
            if (lasteStatus == info.status) {
                return;
            }

            // Status 8 installs and marks the app as downloaded, status 2 marks a download as
            // running, and status 16 clears that mark. Other statuses only update lasteStatus.
            if (info.status == 8) {
                installApp();
                mAppHasDownloaded = true;
                mAppHasDownloading = false;
            } else if (info.status == 2) {
                mAppHasDownloading = true;
            } else if (info.status == 16) {
                mAppHasDownloading = false;
            }
            lasteStatus = info.status;
        }

        @Override
        public void setDownloadId(long downloadId) {

        }
    };


    /**
     * True once handleMsg or mDownloadInfoListener has seen status 8. installApp clears it when
     * the manager reports the file as missing.
     */
    public boolean isAppHasDownloaded() {
        return mAppHasDownloaded;
    }

    /**
     * Set by handleMsg for statuses 1, 2 and 4, and cleared only by mDownloadInfoListener on
     * status 8 or 16.
     */
    public boolean isAppHasDownloading() {
        return mAppHasDownloading;
    }

    /**
     * Both PreDownloadCallback callbacks are empty, so pre-download events have no effect on this
     * class's state.
     */
    @Override
    public void onPreDownloadDisable() {

    }

    @Override
    public void onGetResponse(List<PreDownloadItem> list) {

    }

}

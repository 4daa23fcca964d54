package com.ss.android.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.CommonConstants;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;

import java.io.File;

import org.json.JSONObject;

/**
 * Asks the server for the latest version (check_version: real and tip version codes, download
 * URL, what is new, whether it is forced, when to tell the user and whether to download ahead),
 * keeps the answer, downloads the package (ahead of time on Wi-Fi when asked) and offers it in a
 * dialog. The listener is told when a check found a newer version.
 */
public class UpdateHelper {
    static final String TAG = "UpdateHelper";
    static final String SP_NAME = "update_info";
    static final String APK_NAME = "update.apk";
    /** Whether a downloaded package must carry the app's signature to be installed. */
    public static boolean CHECK_SIGNATURE = true;

    public interface OnVersionRefreshListener {
        void onVersionRefreshed();
    }

    private static UpdateHelper sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IUpdateDepend mDepend;
    private OnVersionRefreshListener mListener;
    private int mRealVersionCode;
    private int mTipVersionCode;
    private String mTipVersionName;
    private String mDownloadUrl;
    private String mWhatsNew;
    private boolean mForceUpdate;
    private int mLatency;
    private boolean mPreDownload;
    private int mPreDownloadDelayDays;
    private int mPreDownloadDelaySecond;
    private volatile Downloader mDownloader;
    private volatile int mDownloaded;
    private volatile int mTotal;
    private boolean mDialogShown;

    public static synchronized UpdateHelper getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateHelper();
        }
        return sInstance;
    }

    public void setUpdateDepend(IUpdateDepend depend) {
        mDepend = depend;
    }

    public void setOnVersionRefreshListener(OnVersionRefreshListener listener) {
        mListener = listener;
    }

    private Context context() {
        return AbsApplication.getAppContext();
    }

    /** The version code this build reports (0 when unknown). */
    int currentVersionCode() {
        Context context = context();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public void startCheckUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (checkUpdate() && isCurrentVersionOut()) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            OnVersionRefreshListener listener = mListener;
                            if (listener != null) {
                                listener.onVersionRefreshed();
                            }
                        }
                    });
                }
            }
        }, TAG).start();
    }

    /** Asks the server now (blocking); false when the request or its answer failed. */
    public boolean checkUpdate() {
        Context context = context();
        if (context == null) {
            return false;
        }
        try {
            UrlBuilder builder = new UrlBuilder(CommonConstants.srv("/check_version/v6/"));
            builder.addParam("version_code", currentVersionCode());
            if (mDepend != null && mDepend.getDid() != null) {
                builder.addParam("device_id", mDepend.getDid());
            }
            String response = NetworkUtils.executeGet(-1, builder.build());
            JSONObject data = new JSONObject(response).optJSONObject("data");
            if (data == null) {
                return false;
            }
            synchronized (this) {
                mRealVersionCode = data.optInt("real_version_code");
                mTipVersionCode = data.optInt("tip_version_code", mRealVersionCode);
                mTipVersionName = data.optString("tip_version_name", null);
                mDownloadUrl = data.optString("download_url", null);
                mWhatsNew = data.optString("whats_new", "");
                mForceUpdate = data.optInt("force_update") > 0;
                mLatency = data.optInt("latency");
                mPreDownload = data.optInt("pre_download") > 0;
                mPreDownloadDelayDays = data.optInt("pre_download_delay_days");
                mPreDownloadDelaySecond = data.optInt("pre_download_delay_second");
            }
            return true;
        } catch (Exception e) {
            if (mDepend != null) {
                mDepend.checkApiException(context, e);
            }
            Logger.w(TAG, "check update failed: " + e);
            return false;
        }
    }

    public synchronized boolean isCurrentVersionOut() {
        return mTipVersionCode > currentVersionCode() && mDownloadUrl != null;
    }

    public synchronized boolean isRealCurrentVersionOut() {
        return mRealVersionCode > currentVersionCode() && mDownloadUrl != null;
    }

    public synchronized int getVersionCode() {
        return mTipVersionCode;
    }

    public synchronized String getDownloadUrl() {
        return mDownloadUrl;
    }

    public synchronized boolean isForceUpdate() {
        return mForceUpdate;
    }

    /** Seconds to wait before telling the user. */
    public synchronized int getLatency() {
        return mLatency;
    }

    public synchronized boolean needPreDownload() {
        return mPreDownload;
    }

    public synchronized int getPreDownloadDelayDays() {
        return mPreDownloadDelayDays;
    }

    public synchronized int getPreDownloadDelaySecond() {
        return mPreDownloadDelaySecond;
    }

    public boolean isUpdating() {
        return mDownloader != null;
    }

    public boolean isUpdateDialogShown() {
        return mDialogShown;
    }

    private File apkFile() {
        Context context = context();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, APK_NAME);
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The downloaded package of the newest version, once complete; else null. */
    public File getUpdateReadyApk() {
        File apk = apkFile();
        SharedPreferences sp = prefs();
        long length = sp.getLong("length", -1);
        if (apk.isFile() && length > 0 && apk.length() == length && sp.getInt("version", 0) == getVersionCode()
                && mDownloader == null && (!CHECK_SIGNATURE || hasAppSignature(apk))) {
            return apk;
        }
        return null;
    }

    private boolean hasAppSignature(File apk) {
        try {
            Context context = context();
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = PluginUtil.getPkgInfo(context, apk.getAbsolutePath());
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && context.getPackageName().equals(archive.packageName)
                    && PluginUtil.signEquals(context, archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /** Called by the downloader with the package's length (and etag) before it writes. */
    void saveDownloadInfo(int contentLength, String etag, boolean flag) {
        prefs().edit().putLong("length", contentLength).putString("etag", etag)
                .putInt("version", getVersionCode()).apply();
    }

    void updateProgress(int downloaded, int total) {
        mDownloaded = downloaded;
        mTotal = total;
    }

    public void startPreDownload() {
        startDownload(context());
    }

    /** Downloads the package in the background, once at a time. */
    public synchronized void startDownload(Context context) {
        final String url = mDownloadUrl;
        if (url == null || mDownloader != null || context == null) {
            return;
        }
        final Downloader downloader = new Downloader(this, context.getApplicationContext());
        mDownloader = downloader;
        final File apk = apkFile();
        apk.delete();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloader.downloadFile(url, apk.getAbsolutePath(), false, new Exception[1]);
                } finally {
                    mDownloader = null;
                }
            }
        }, TAG).start();
    }

    public void onExit() {
        Downloader downloader = mDownloader;
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /** Offers the new version; installs the package when it is ready, else downloads it. */
    public void showUpdateAvailDialog(final Context context, boolean preDownloaded) {
        if (context == null || !isCurrentVersionOut()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = mDepend != null ? mDepend.getBuilder(context) : new AlertDialog.Builder(context);
        builder.setTitle(mTipVersionName == null ? "" : mTipVersionName)
                .setMessage(mWhatsNew == null ? "" : mWhatsNew)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File apk = getUpdateReadyApk();
                        if (apk != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                context.startActivity(intent);
                            } catch (Exception ignored) {
                            }
                        } else {
                            startDownload(context);
                        }
                    }
                });
        if (!mForceUpdate) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.setCancelable(!mForceUpdate);
        builder.show();
        mDialogShown = true;
    }
}

/*
 * Runs a TTDownloadRequest on a new background thread. It skips the request when the same request
 * object is already in progress, when a subclass intercepts it, when a required field is empty, or
 * when it needs Wi-Fi and the device is not on Wi-Fi. A static queue behind a static lock is
 * shared by every instance and records the in-flight requests. The file is fetched through
 * SaveuDependManager and checked against the request's MD5 when one is given. The subclass's
 * callback is then told whether it succeeded or failed.
 */
package com.ss.android.saveu.patch;

import android.content.Context;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.saveu.SaveuDependManager;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

@Deprecated
public abstract class TTDownloader {

    private TTDownloadRequest mCurDownloadRequest;
    /**
     * Static, so it serializes queue access from all TTDownloader instances and their threads.
     */
    private static final Object mLock = new Object();
    private Context mContext;
    //全局的正在下载的队列
    private static Queue<TTDownloadRequest> mRunningDownload;

    public interface DownloadCallBack {
        void downloadSuccess(TTDownloadRequest downloadRequest);

        void downloadFailed(TTDownloadRequest downloadRequest);
    }

    /**
     * Return true to skip the request; called on the download thread, after the first duplicate
     * check and before field and network checks.
     */
    public abstract boolean interceptDownload(TTDownloadRequest request);

    /**
     * Fetched once each attempted download finishes; returning null means nobody is told the
     * outcome.
     */
    public abstract DownloadCallBack getDownloadCallBack();

    public TTDownloader(Context context) {
        mContext = context;
    }

    /**
     * Returns at once. A null request is ignored; otherwise a new thread named "ttdownloader" runs
     * startDownload, so callbacks arrive off the caller's thread.
     */
    public void download(final TTDownloadRequest downloadRequest) {
        if (downloadRequest == null) {
            return;
        }

        mCurDownloadRequest = downloadRequest;
        new ThreadPlus("ttdownloader") {
            @Override
            public void run() {
                startDownload(downloadRequest);
            }
        }.start();
    }

    private void startDownload(TTDownloadRequest downloadRequest) {
        if (downloadRequest == null) {
            return;
        }

        // First duplicate check, made before the interception and network lookups; the shared
        // queue is created lazily here. TTDownloadRequest does not override equals, so contains
        // matches only the same object.
        synchronized (mLock) {
            if (mRunningDownload == null) {
                mRunningDownload = new LinkedList<>();
            }

            if (mRunningDownload.contains(downloadRequest)) {
                return;
            }
        }

        if (interceptDownload(downloadRequest)) {
            return;
        }

        if (StringUtils.isEmpty(downloadRequest.mUrl) ||
                StringUtils.isEmpty(downloadRequest.mFileName) ||
                StringUtils.isEmpty(downloadRequest.mFileDir) ||
                downloadRequest.mMaxLimit <= 0) {
            return;
        }

        boolean wifi = NetworkUtils.isWifi(mContext.getApplicationContext());

        if (downloadRequest.mWifiOnly && !wifi) {
            return;
        }

        // Checked again under the lock because another thread may have queued the same request
        // since the first check; the check and the add must stay in one block.
        synchronized (mLock) {
            if (mRunningDownload.contains(downloadRequest)) {
                return;
            }
            mRunningDownload.add(downloadRequest);
        }

        boolean isDownloadSucceed = false;
        try {
            // Passes the byte limit, URL, directory and file name, with every other argument null;
            // the boolean it returns is taken as the transfer result.
            boolean downloaded = SaveuDependManager.inst().downloadFile(
                    downloadRequest.mMaxLimit,
                    downloadRequest.mUrl,
                    downloadRequest.mFileDir,
                    null,
                    downloadRequest.mFileName,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            // When an MD5 is set, a file whose digest differs, compared ignoring case, is deleted
            // and the download counts as failed. Without an MD5 the transfer result stands.
            if(!StringUtils.isEmpty(downloadRequest.mMd5 ) ) {
                File file = new File(downloadRequest.mFileDir, downloadRequest.mFileName);
                if( !DigestUtils.md5Hex(file).equalsIgnoreCase(downloadRequest.mMd5) ) {
                    downloaded = false;
                    file.delete();
                }
            }
            isDownloadSucceed = downloaded;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Removed before the callbacks, so a callback may start the same request again without it
        // being treated as a duplicate.
        synchronized (mLock) {
            mRunningDownload.remove(downloadRequest);
        }

        DownloadCallBack downloadCallBack = getDownloadCallBack();

        if (downloadCallBack != null) {
            if (isDownloadSucceed) {
                downloadCallBack.downloadSuccess(downloadRequest);
            } else {
                downloadCallBack.downloadFailed(downloadRequest);
            }
        }

        mCurDownloadRequest = null;
    }
}

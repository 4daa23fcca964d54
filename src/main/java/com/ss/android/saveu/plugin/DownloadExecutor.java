/*
 * AsyncTask that downloads one DownloadRequest into a resumable temporary file. It renames that
 * file to the target name when its length matches the expected size. Two static queues behind a
 * static lock are shared by every executor. One holds requests that are transferring, so a second
 * run of the same request is cancelled. The other holds requests that started but have not
 * succeeded, which handleNetworkChanged resubmits when Wi-Fi returns. Results go to the request's
 * DownloadCallback, and start and success events go to the configured monitor listener.
 */
package com.ss.android.saveu.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.ss.android.saveu.DownloadCode;
import com.ss.android.saveu.TTModuleConfigure;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadExecutor extends AsyncTask<DownloadRequest, Integer, Integer> {

    private static final String TAG = DownloadExecutor.class.getSimpleName();
    /**
     * Values returned by doInBackground. Failures reported through the callback still return
     * DOWNLOAD_COMPLETE; only the early exits return the other two.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_CANCEL = 1;
    private static final int DOWNLOAD_ERROR = -1;

    /**
     * Requests being transferred right now; created lazily in doInBackground, and a request found
     * here makes a new run return DOWNLOAD_CANCEL.
     */
    private static Queue<DownloadRequest> sUnderwayQueue;
    /**
     * Requests that passed the interceptors but have not succeeded; entries survive failures and
     * Wi-Fi cancels and are removed only on success.
     */
    private static Queue<DownloadRequest> sUnCompletedQueue;
    private static Object sLock = new Object();

    protected Context mContext;
    /**
     * One policy per executor, so retry counts are not shared between tasks.
     */
    private RetryPolicy mRetryPolicy;

    /**
     * Next position in the request's backup URL list; it moves forward each time a call fails
     * while a backup remains.
     */
    private int mCurrentBackupUrlIndex = 0;

    public DownloadExecutor(Context context) {
        mContext = context;
        mRetryPolicy = new DefaultRetryPolicy();
    }

    /**
     * On Wi-Fi, starts a new executor for every request still in sUnCompletedQueue; off Wi-Fi it
     * does nothing. Entries are not removed here, and a resubmitted request that is already
     * transferring is cancelled by the underway check.
     */
    public static void handleNetworkChanged(Context context, boolean isWifi) {
        if (isWifi) {
            synchronized (sLock) {
                if (sUnCompletedQueue != null && sUnCompletedQueue.size() > 0) {
                    for (DownloadRequest downloadRequest : sUnCompletedQueue) {
                        DownloadExecutor executor = new DownloadExecutor(context);
                        executor.execute(downloadRequest);
                    }
                }
            }
        }
    }

    @Override
    public Integer doInBackground(DownloadRequest... downloadRequests) {
        boolean isDownloadSucceed = false;

        if (downloadRequests == null || downloadRequests.length == 0) {
            return DOWNLOAD_ERROR;
        }
        DownloadRequest request = downloadRequests[0];
        if (request == null) {
            return DOWNLOAD_ERROR;
        }

        if (TextUtils.isEmpty(request.getUrl()) || TextUtils.isEmpty(request.getDownloadDir())) {
            return DOWNLOAD_ERROR;
        }

        // Creates the underway queue on first use; an equal request that is already transferring
        // returns DOWNLOAD_CANCEL without any callback.
        synchronized (sLock) {
            if (sUnderwayQueue == null) {
                sUnderwayQueue = new LinkedList<>();
            }
            if (sUnderwayQueue.contains(request)) {
                return DOWNLOAD_CANCEL;
            }
        }

        List<DownloadInterceptor> interceptors = request.getInterceptors();
        if (interceptors != null && interceptors.size() > 0) {
            // The first interceptor that returns true cancels the request before it is recorded as
            // uncompleted, so handleNetworkChanged will not resubmit it.
            for (DownloadInterceptor intercept : interceptors) {
                if (intercept.intercept()) {
                    return DOWNLOAD_CANCEL;
                }
            }
        }
        // Recorded before the Wi-Fi check, so a request cancelled for lack of Wi-Fi stays queued
        // and is resubmitted by handleNetworkChanged.
        synchronized (sLock) {
            if (sUnCompletedQueue == null) {
                sUnCompletedQueue = new LinkedList<>();
            }
            if (!sUnCompletedQueue.contains(request)) {
                sUnCompletedQueue.add(request);
            }
        }

        ConnectivityManager conMan =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;
        // If reading the network state fails, netInfo stays null, and that counts as not on Wi-Fi.
        try {
            netInfo = conMan.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isWifi = (netInfo != null) && (netInfo.getType() == ConnectivityManager.TYPE_WIFI);
        boolean onlyWifi = request.isOnlyWifi();
        if (!isWifi && onlyWifi) {
            return DOWNLOAD_CANCEL;
        }

        synchronized (sLock) {
            sUnderwayQueue.add(request);
        }
        DownloadCallback downloadCallback = request.getDownloadCallback();
        if (downloadCallback != null) {
            downloadCallback.onStart();
        }
        try {
            // The temp name is the MD5 hex of the URL bytes plus ".tmp". The start event is sent
            // only when no partial file exists, so a resumed download does not report a second
            // start.
            String tmpfileName =
                    DigestUtils.md5Hex(request.getUrl().getBytes()) + ".tmp";
            if (!new File(request.getDownloadDir(), tmpfileName).exists()) {
                doMonitor(request.getDownloadFilename(), "download_start");
            }

            // Exceptions from either call, including non-timeout errors rethrown by
            // performRequest, land in the catch below and leave isDownloadSucceed false.
            Response response = performRequest(request);
            isDownloadSucceed = processResponse(request, response, isWifi);
        } catch (Exception e) {
            // the failure is reported through the callback below
        }
        // Removed from the underway queue before any callback, whatever the outcome.
        synchronized (sLock) {
            sUnderwayQueue.remove(request);
        }
        if (isDownloadSucceed) {
            doMonitor(request.getDownloadFilename(), "download_success");
            synchronized (sLock) {
                if (sUnCompletedQueue != null && sUnCompletedQueue.contains(request)) {
                    sUnCompletedQueue.remove(request);
                }
            }
            if (downloadCallback != null) {
                downloadCallback.onSuccess(
                        new File(request.getDownloadDir(), request.getDownloadFilename()));
            }
        } else {
            // Every failure reports code -1 with the same message; the request stays in
            // sUnCompletedQueue.
            if (downloadCallback != null) {
                downloadCallback.onFailed(-1, "network / io exception");
            }
        }

        return DOWNLOAD_COMPLETE;
    }

    /**
     * 获取下载临时文件.
     *
     * @param downloadRequest 下载请求
     * @return 临时文件，失败时返回 null
     */
    private File getDownloadTempFile(DownloadRequest downloadRequest) {
        if (TextUtils.isEmpty(downloadRequest.getUrl())
                || TextUtils.isEmpty(downloadRequest.getDownloadDir())) {
            return null;
        }
        File downloadFile = null;
        try {
            String fileName = DigestUtils.md5Hex(downloadRequest.getUrl().getBytes()) + ".tmp";
            downloadFile = new File(downloadRequest.getDownloadDir(), fileName);
            // Creates missing parent directories and an empty file, so a fresh download starts
            // with a length of 0; any exception yields null.
            if ((downloadFile.getParentFile() != null) && !downloadFile.getParentFile().exists()) {
                downloadFile.getParentFile().mkdirs();
            }
            if (!downloadFile.exists()) {
                downloadFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            downloadFile = null;
        }
        return downloadFile;
    }

    /**
     * Perform the given request and return HTTP response object.
     *
     * @param downloadRequest The download request to perform
     * @return HTTP response object
     * @throws Exception If the request fails with an error other than a timeout
     */
    private Response performRequest(DownloadRequest downloadRequest) throws Exception {


        //1)add a new OkHttpClient
        Response response = null;

        // Each pass builds a new client with 15-second connect and read timeouts and re-reads the
        // temp file length, so a pass after a backup switch or a timeout resumes from the bytes
        // already on disk.
        while (true) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(15 * 1000L, TimeUnit.MILLISECONDS);
            builder.readTimeout(15 * 1000L, TimeUnit.MILLISECONDS);
            builder.retryOnConnectionFailure(true);
            OkHttpClient httpClient = builder.build();


            //2)add request
            File downloadFile = getDownloadTempFile(downloadRequest);

            long downloadedPosition = 0;
            if (downloadFile != null) {
                downloadedPosition = downloadFile.length();
            }

            // "bytes=N-" asks for everything from offset N: a 1,000-byte temp file gives
            // "bytes=1000-" and a missing or empty one gives "bytes=0-".
            Request.Builder requestBuilder = new Request.Builder()
                    .header("Range", "bytes=" + downloadedPosition + "-")
                    .url(downloadRequest.getUrl());
            String userAgent = NetworkParams.getUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                requestBuilder.header("User-Agent", userAgent + " okhttp/3.4.1.4");
            }

            Call ecall = httpClient.newCall(requestBuilder.build());
            try {
                // Any completed HTTP exchange is returned whatever its status; processResponse
                // judges the status.
                response = ecall.execute();
                return response;
            } catch (Exception e) {
                // check download backup urls first if failed.
                List<String> backupUrls = downloadRequest.getBackupUrls();
                // On any exception, backup URLs are tried in list order before the retry policy.
                // setUrl replaces the request's URL, so later passes use the backup and derive a
                // different temp file name from it.
                if (backupUrls != null && backupUrls.size() > 0 &&
                        backupUrls.size() > mCurrentBackupUrlIndex) {
                    downloadRequest.setUrl(backupUrls.get(mCurrentBackupUrlIndex++));
                } else {
                    // check retry policy if no backup urls.
                    if (!(e instanceof SocketTimeoutException) && !(e instanceof ConnectTimeoutException)) {
                        throw e;
                    }
                    try {
                        // With DefaultRetryPolicy, the first and second timeouts raise the count
                        // to 1 and 2 and loop again; the third raises it to 3, above
                        // MAX_RETRY_COUNT, and throws.
                        mRetryPolicy.retry();
                        continue;
                    } catch (DownloadRetryException ex) {
                        // no attempts left
                    }
                    // Reached only when the retries are used up; response is still null, so
                    // processResponse reports failure.
                    return response;
                }
            }
        }
    }

    private boolean processResponse(DownloadRequest downloadRequest, Response response, boolean isWifi) {
        if (response == null) {
            return false;
        }
        // Only 200 and 206 are accepted; any other status closes the response and fails.
        if (response.code() != HttpURLConnection.HTTP_OK
                && response.code() != HttpURLConnection.HTTP_PARTIAL) {
            response.close();
            return false;
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return false;
        }

        InputStream input = null;
        RandomAccessFile accessFile = null;


        try {
            input = responseBody.byteStream();

            // The expected total size is taken from after the "/" in Content-Range, so "bytes
            // 1000-4999/5000" gives 5000. On a 200 without that header, the body's content length
            // is used. A value that cannot be parsed throws and fails the download.
            long maxSize = -1;
            String rStr = response.header("Content-Range");
            if (!TextUtils.isEmpty(rStr)) {
                int pos = rStr.indexOf("/");
                if (pos != -1) {
                    maxSize = Long.parseLong(rStr.substring(pos + 1));
                }
            }
            if (maxSize == -1 && response.code() == HttpURLConnection.HTTP_OK) {
                maxSize = responseBody.contentLength();
            }
            // Clamped to Integer.MAX_VALUE.
            if (maxSize > Integer.MAX_VALUE) {
                maxSize = Integer.MAX_VALUE;
            }

            File downloadFile = getDownloadTempFile(downloadRequest);
            if (downloadFile == null) {
                return false;
            }

            accessFile = new RandomAccessFile(downloadFile, "rw");
            // A 200 carries the whole file, so any partial bytes are discarded. After a 206,
            // writing resumes at the end of the existing temp file.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                accessFile.setLength(0);
            }
            accessFile.seek(downloadFile.length());

            byte[] buffer = new byte[4 * 1024];
            int readBytes = 0;
            // bytes read in this session only
            int offset = 0;
            // Reading ends at end of stream, or once this session's byte count reaches maxSize.
            while ((readBytes = input.read(buffer)) != -1) {
                offset += readBytes;

                accessFile.write(buffer, 0, readBytes);

                recodeProcess(downloadRequest.getDownloadFilename(), offset, maxSize);
                if (offset >= maxSize) {
                    break;
                }
            }
            // Success needs the temp file's total length to equal maxSize. For example, 1,000
            // bytes already on disk plus 4,000 received against 5,000 passes and the file is
            // renamed to the target name. A shorter file is left in place for a later resume.
            if (downloadFile.length() == maxSize) {
                File targetFile =
                        new File(downloadRequest.getDownloadDir(), downloadRequest.getDownloadFilename());
                downloadFile.renameTo(targetFile);
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            Log.d(TAG, downloadRequest.getUrl() + "download fail");
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed here on every path, and errors from closing are ignored.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
        }
    }

    /**
     * Reports the event under the file name with a trailing ".jar" cut off and dots turned into
     * underscores, so "a.b.c.jar" gives "a_b_c". It does nothing for empty inputs or when no
     * monitor listener is configured.
     */
    private void doMonitor(String downloadFile, String event) {
        if (TextUtils.isEmpty(downloadFile) || TextUtils.isEmpty(event)) {
            return;
        }
        String pkg = getPackagename(downloadFile);
        pkg = pkg.replaceAll("\\.", "_");
        if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
            TTModuleConfigure.getInstance(mContext).getMonitorListener().onEvent(mContext, pkg,
                    event, 0, 0, null);
        }
    }

    // Computes and clamps the download progress; the value is not reported anywhere.
    private void recodeProcess(String downloadFilename, long readedLen, long maxSize) {
        // Scales bytes read against maxSize into PROCESS_END units, multiplying before dividing.
        // Values below PROCESS_START are raised to it, and reaching PROCESS_END maps to
        // PROCESS_END_BEFORE.
        int recodeProcess = (int) (DownloadCode.PROCESS_END * readedLen / maxSize);
        if (recodeProcess < DownloadCode.PROCESS_START) {
            recodeProcess = DownloadCode.PROCESS_START;
        } else if (recodeProcess >= DownloadCode.PROCESS_END) {
            recodeProcess = DownloadCode.PROCESS_END_BEFORE;
        }
    }

    private String getPackagename(String downloadFile) {
        if (TextUtils.isEmpty(downloadFile)) {
            return null;
        }
        String packageName = downloadFile;
        // Only a name ending in ".jar" is cut, at the first ".jar", so "x.jar" gives "x"; other
        // names are returned unchanged.
        if (packageName.endsWith(".jar")) {
            packageName = packageName.substring(0, packageName.indexOf(".jar"));
        }
        return packageName;
    }

}

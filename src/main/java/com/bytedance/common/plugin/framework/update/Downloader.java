/*
 * Downloads a file over HTTP to a local path for one package, reporting status, progress and
 * header metadata through an IDownloadCallBack. Both downloadFile overloads make up to four
 * connection attempts. After a dropped connection they resume with a Range request that starts at
 * the byte count already written. They stop on cancellation, an unexpected response code, an
 * unknown content length or more than MAX_APK_SIZE bytes. The four-argument overload can also
 * continue a partial file left by an earlier call, guarding it with If-Match on a saved ETag and
 * restarting from zero on a 412. Status flows through notifyDownloadStatus; a failure sends
 * STATUS_FAILED, while success only returns true.
 */
package com.bytedance.common.plugin.framework.update;

import android.content.Context;
import android.util.Log;

import com.bytedance.common.plugin.BasePluginConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    static final String TAG = "PluginUpdateDownloader";
    /**
     * Checked at the start of notifyDownloadStatus and both downloadFile overloads; when
     * PatchProxy.isSupport reports a match, the result of accessDispatch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only to ask the plugin dependency whether the network is available before a retry.
     */
    final Context mContext;
    /**
     * Passed as the first argument of every callback.
     */
    final String mPackageName;
    final IDownloadCallBack mDownloadCallBack;
    /**
     * Last status passed to notifyDownloadStatus; it starts at STATUS_PENDING and nothing sets it
     * to a completed state on success.
     */
    DownloadStatus mDownloadStatus = DownloadStatus.STATUS_PENDING;
    /**
     * Volatile so that a cancel() made on another thread is seen by the download loop at its next
     * check.
     */
    volatile boolean mCanceled;

    /**
     * 50 MiB, that is 52,428,800 bytes; a download stops once its running byte count exceeds this.
     */
    final static long MAX_APK_SIZE = 50 * 1024 * 1024;

    public Downloader(Context context, String packageName, IDownloadCallBack callback) {
        mContext = context;
        mPackageName = packageName;
        mDownloadCallBack = callback;
        mCanceled = false;
        // The callback field is assigned above, so the callback already receives STATUS_PENDING
        // while the constructor runs.
        notifyDownloadStatus(DownloadStatus.STATUS_PENDING);
    }

    /**
     * Records the status and forwards it with the package name; with a null callback it only
     * records it.
     */
    public void notifyDownloadStatus(DownloadStatus downloadStatus) {
        if (PatchProxy.isSupport(new Object[]{downloadStatus}, this, changeQuickRedirect, false, 9011, new Class[]{DownloadStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadStatus}, this, changeQuickRedirect, false, 9011, new Class[]{DownloadStatus.class}, Void.TYPE);
            return;
        }
        mDownloadStatus = downloadStatus;
        if (mDownloadCallBack != null) {
            mDownloadCallBack.notifyDownloadStatus(mPackageName, downloadStatus);
        }
    }

    /**
     * Does not interrupt a blocked read; the loop notices the flag at its next check, so a stalled
     * read can take up to the 6-second read timeout to end.
     */
    public void cancel() {
        mCanceled = true;
    }

    /**
     * Downloads urlString into path from scratch, truncating any existing file. It returns true
     * only when the stream ended and, if a length was known, the byte count equals that length; on
     * failure it deletes the file and sends STATUS_FAILED.
     */
    boolean downloadFile(String urlString, String path) {
        if (PatchProxy.isSupport(new Object[]{urlString, path}, this, changeQuickRedirect, false, 9012, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{urlString, path}, this, changeQuickRedirect, false, 9012, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        notifyDownloadStatus(DownloadStatus.STATUS_RUNNING);
        // Bytes written to the file so far across all attempts; it is also the offset for the next
        // Range request.
        int downloaded = 0;
        // Total size from Content-Length, or -1 when a Transfer-Encoding header is present; it
        // stays 0 until the first 200 response.
        int contentLength = 0;
        InputStream inputStream;
        FileOutputStream fileOutput = null;
        File file;
        boolean success = false;
        // Last caught failure, printed once after the attempts end.
        Exception exception = null;
        HttpURLConnection connection = null;
        try {
            byte[] buffer = new byte[4096];
            int bufferLength;
            file = new File(path);
            fileOutput = new FileOutputStream(file);// truncate; retries keep writing to this stream
            attempts:
            for (int i = 0; i < 4; i ++) {
                String contentLengthString = null;
                URL url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                int responseCode;
                // A fresh connection is opened for every attempt, with 6-second connect and read
                // timeouts.
                connection.setInstanceFollowRedirects(true);
                connection.setConnectTimeout(6000);
                connection.setReadTimeout(6000);
                if (mCanceled) {
                    break;
                }
                // After a partial transfer only the remainder is requested: with 10,000 bytes
                // written the header is bytes=10000- and a 206 reply is required.
                if (downloaded > 0) {
                    String range = "bytes=" + downloaded + "-";
                    connection.addRequestProperty("Range", range);
                }
                try {
                    responseCode = connection.getResponseCode();
                } catch (IOException e) {
                    exception = e;
                    // Retry only while the network is reported available; otherwise give up.
                    if (BasePluginConfig.getIPluginDepend().isNetworkAvailable(mContext)) {
                        connection.disconnect();
                        continue;
                    }
                    break;
                } catch (Exception e) {
                    exception = e;
                    break;
                }
                if (mCanceled) {
                    break;
                }
                // A fresh request must answer 200 and a ranged one 206, so a server that ignores
                // Range and resends the whole body with 200 ends the download.
                if ( ( (downloaded == 0) && (responseCode != HttpURLConnection.HTTP_OK) ) ||
                        ( (downloaded > 0) && (responseCode != HttpURLConnection.HTTP_PARTIAL) ) ) {
                    Log.w(TAG, "download failed with code " + responseCode);
                    break;
                }
                // Length is read only from the first successful response; later 206 replies keep
                // the full length for the final comparison.
                if (downloaded == 0) {
                    String transferEncoding = connection.getHeaderField("Transfer-Encoding");
                    if (transferEncoding == null) {
                        transferEncoding = null;
                    }
                    if (transferEncoding == null) {
                        contentLengthString = connection.getHeaderField("Content-Length");
                        if (contentLengthString != null) {
                            // A non-numeric value throws NumberFormatException, which reaches the
                            // outer catch and fails the download.
                            contentLength = Integer.parseInt(contentLengthString);
                        } else {
                            contentLengthString = null;
                        }
                    } else {
                        contentLength = -1;
                    }
                    // Continue only with a Content-Length or a chunked transfer; any other
                    // Transfer-Encoding also ends here because contentLengthString stays null.
                    if ((contentLengthString == null) && ((transferEncoding == null)
                            || !transferEncoding.equalsIgnoreCase("chunked"))) {
                        Log.w(TAG, "can not know content length, give up");
                        break;
                    }
                    if (mDownloadCallBack != null) {
                        // Reports the total size once per download; the ETag is always empty in
                        // this overload.
                        mDownloadCallBack.saveDownloadInfo(mPackageName, contentLength, "");
                    }
                }
                try {
                    inputStream = connection.getInputStream();
                } catch (IOException e) {
                    exception = e;
                    if (BasePluginConfig.getIPluginDepend().isNetworkAvailable(mContext)) {
                        Log.d(TAG, "IOException when getting enttity for " + urlString
                                + ": " + exception);
                        connection.disconnect();
                        continue;
                    }
                    break;
                }
                // Copies 4096-byte chunks until end of stream, then checks the size limit, the
                // cancel flag and reports progress after each write.
                while (true) {
                    try {
                        bufferLength = inputStream.read(buffer);
                    } catch (IOException e) {
                        // retry, resuming from what has been written so far
                        exception = e;
                        // A dropped read closes this connection and starts the next attempt, which
                        // resumes at the current byte count.
                        Log.d(TAG, "read failed");
                        try {
                            inputStream.close();
                        } catch (Exception ignore) {
                        }
                        connection.disconnect();
                        continue attempts;
                    }
                    if (bufferLength == -1) {
                        success = true;
                        // A known length must match exactly; with chunked transfer contentLength
                        // is -1, so any total counts as success.
                        if ((contentLength > 0) && (contentLength != downloaded)) {
                            Log.w(TAG, "content length mismatch");
                            success = false;
                        }
                        connection.disconnect();
                        break attempts;
                    }
                    downloaded += bufferLength;
                    try {
                        fileOutput.write(buffer, 0, bufferLength);
                    } catch (Exception e) {
                        exception = e;
                        Log.w(TAG, "can not write data: " + exception);
                        connection.disconnect();
                        break attempts;
                    }
                    // Checked after the write, so the file can hold up to one extra 4096-byte
                    // chunk past the limit before it is deleted.
                    if (downloaded > MAX_APK_SIZE) {
                        Log.w(TAG, "exceed max_apk_size: " + downloaded);
                        connection.disconnect();
                        break attempts;
                    }
                    if (mCanceled) {
                        connection.disconnect();
                        break attempts;
                    }
                    if (mDownloadCallBack != null) {
                        // totalSize is -1 here for chunked responses.
                        mDownloadCallBack.updateProgress(mPackageName, downloaded, contentLength);
                    }
                }
            }
            // Reached after a break or after all four attempts; any outcome other than success
            // deletes the file.
            fileOutput.close();
            if (!success) {
                fileOutput = null;
                file.delete();
            }
        } catch (Exception e) {
            Log.w(TAG, "download exception: " + e);
            e.printStackTrace();
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (Exception ignore) {
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ignore) {
                }
            }
            notifyDownloadStatus(DownloadStatus.STATUS_FAILED);
            return false;
        }
        if (exception != null) {
            exception.printStackTrace();
        }
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
            }
        }
        // Success sends no further status, leaving mDownloadStatus at STATUS_RUNNING.
        if (success) {
            return true;
        }
        notifyDownloadStatus(DownloadStatus.STATUS_FAILED);
        return false;
    }

    /**
     * Like the two-argument overload, but it can continue an existing file at path, with eTagUsed
     * and expectedContentLength describing that earlier partial download. On transient failures
     * the partial file is kept so that a later call can continue it.
     */
    public boolean downloadFile(String urlString, String path, String eTagUsed,
                                int expectedContentLength) {
        if (PatchProxy.isSupport(new Object[]{urlString, path, eTagUsed, new Integer(expectedContentLength)}, this, changeQuickRedirect, false, 9013, new Class[]{String.class, String.class, String.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{urlString, path, eTagUsed, new Integer(expectedContentLength)}, this, changeQuickRedirect, false, 9013, new Class[]{String.class, String.class, String.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        int downloaded = 0;
        boolean resuming = false;
        // Kept only when resuming; it is reset to -1 below for a fresh download and then taken
        // from the first response.
        int contentLength = expectedContentLength;
        // whether the download started from an already present partial file
        boolean hasPartialData;
        String eTag = "";
        InputStream inputStream;
        File file;
        FileOutputStream fileOutput = null;
        HttpURLConnection connection = null;
        boolean success = false;
        // whether the partial file is kept on failure so that a later call can resume it
        boolean keepPartialFile = false;
        byte[] buffer = new byte[4096];
        try {
            notifyDownloadStatus(DownloadStatus.STATUS_RUNNING);
            file = new File(path);
            // A directory or other non-file at path is removed first; if that fails the download
            // fails at once.
            if (file.exists() && !file.isFile()) {
                if (!file.delete()) {
                    notifyDownloadStatus(DownloadStatus.STATUS_FAILED);
                    return false;
                }
            }
            // Resume only when an ETag is given and the file is a regular file changed within the
            // last 24 hours (86,400,000 ms) and shorter than MAX_APK_SIZE; otherwise the file is
            // truncated when opened below.
            if (eTagUsed != null && eTagUsed.length() != 0) {
                if (file.exists() && file.isFile()
                        && ( (System.currentTimeMillis() - file.lastModified()) < (1000 * 60 * 60 * 24))) {
                    // treat the cached file as actually downloaded
                    long length = file.length();
                    if (length < MAX_APK_SIZE) {
                        // The cast stays in int range because length is below 52,428,800.
                        downloaded = (int) length;
                        eTag = eTagUsed;
                        resuming = true;
                    }
                }
            } else {
                // remove previous downloaded file, if any
                if (file.exists()) {
                    // With no ETag there is no resume, so any old file is removed; a failed delete
                    // fails at once.
                    if (!file.delete()) {
                        notifyDownloadStatus(DownloadStatus.STATUS_FAILED);
                        return false;
                    }
                }
            }
            if (resuming) {
                fileOutput = new FileOutputStream(file, true);// append , for resuming
            } else {
                fileOutput = new FileOutputStream(file);
            }
            // Lets a 412 tell a stale partial file, which can restart, apart from a fresh request,
            // which cannot.
            hasPartialData = downloaded > 0;
            if (downloaded == 0) {
                // expectedContentLength is ignored for a fresh download; the first 200 response
                // supplies the length.
                contentLength = -1;
            }

            attempts:
            for (int i = 0; i < 4; i++) {
                String contentLengthString = null;
                URL url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                int responseCode;
                connection.setInstanceFollowRedirects(true);
                connection.setConnectTimeout(6000);
                connection.setReadTimeout(6000);
                if (mCanceled) {
                    break;
                }
                // Resumed requests carry If-Match with the saved ETag. For a file holding 400,000
                // bytes, the headers are Range bytes=400000- plus If-Match.
                if (downloaded > 0) {
                    String range = "bytes=" + downloaded + "-";
                    if (eTag != null && eTag.length() > 0) {
                        connection.addRequestProperty("If-Match", eTag);
                    }
                    connection.addRequestProperty("Range", range);
                }
                try {
                    responseCode = connection.getResponseCode();
                } catch (IOException e) {
                    // Connection failures keep the partial file even when no retry follows.
                    keepPartialFile = true;
                    if (BasePluginConfig.getIPluginDepend().isNetworkAvailable(mContext)) {
                        connection.disconnect();
                        continue;
                    }
                    break;
                } catch (Exception e) {
                    keepPartialFile = false;
                    break;
                }
                // 412 Precondition Failed: the saved ETag did not match on the server.
                if (responseCode == 412) {
                    if (hasPartialData) {
                        // already downloaded corrupted file (ETag) or outdated file, try start from scratch
                        fileOutput.close();
                        fileOutput = new FileOutputStream(file);
                        connection.disconnect();
                        eTag = "";
                        downloaded = 0;
                        hasPartialData = false;
                        keepPartialFile = false;
                        continue;
                    }
                    // Without partial data a 412 is not retried, and the file is deleted.
                    keepPartialFile = false;
                    break;
                }
                if ( ( (downloaded == 0) && (responseCode != HttpURLConnection.HTTP_OK) ) ||
                        ( (downloaded > 0) && (responseCode != HttpURLConnection.HTTP_PARTIAL) ) ) {
                    Log.w(TAG, "download failed with code " + responseCode);
                    keepPartialFile = false;
                    break;
                }
                if (downloaded == 0) {
                    // A missing header becomes an empty string, which later leaves If-Match off a
                    // resumed request.
                    eTag = connection.getHeaderField("Etag");
                    if (eTag == null) {
                        eTag = "";
                    }
                    String transferEncoding = connection.getHeaderField("Transfer-Encoding");
                    if (transferEncoding == null) {
                        transferEncoding = null;
                    }
                    if (transferEncoding == null) {
                        contentLengthString = connection.getHeaderField("Content-Length");
                        if (contentLengthString != null) {
                            contentLength = Integer.parseInt(contentLengthString);
                        } else {
                            contentLengthString = null;
                        }
                    } else {
                        contentLength = -1;
                    }
                    Log.d(TAG, "header content-length: " + contentLengthString);
                    Log.d(TAG, "header Transfer-Encoding: " + transferEncoding);
                    Log.d(TAG, "header Etag: " + eTag);
                    if ((contentLengthString == null) && ((transferEncoding == null)
                            || !transferEncoding.equalsIgnoreCase("chunked"))) {
                        Log.w(TAG, "can not know content length, give up");
                        keepPartialFile = false;
                        break;
                    }
                    if (mDownloadCallBack != null) {
                        // Reports the values that a resuming call takes back as
                        // expectedContentLength and eTagUsed.
                        mDownloadCallBack.saveDownloadInfo(mPackageName, contentLength, eTag);
                    }
                }
                if (mCanceled) {
                    // A cancel seen here keeps the file, which may be empty.
                    keepPartialFile = true;
                    break;
                }

                try {
                    inputStream = connection.getInputStream();
                } catch (IOException e) {
                    keepPartialFile = true;
                    if (BasePluginConfig.getIPluginDepend().isNetworkAvailable(mContext)) {
                        Log.d(TAG, "IOException when getting enttity for " + urlString
                                + ": " + e);
                        connection.disconnect();
                        continue;
                    }
                    break;
                }
                while (true) {
                    int bufferLength;
                    try {
                        bufferLength = inputStream.read(buffer);
                    } catch (IOException e) {
                        // retry, resuming from what has been written so far
                        Log.d(TAG, "read failed");
                        try {
                            inputStream.close();
                        } catch (Exception ignore) {
                        }
                        connection.disconnect();
                        keepPartialFile = true;
                        continue attempts;
                    }
                    if (bufferLength == -1) {
                        success = true;
                        // When resuming, contentLength is the expected total of the whole file:
                        // 400,000 bytes on disk plus 600,000 received matches 1,000,000.
                        if ((contentLength > 0) && (contentLength != downloaded)) {
                            Log.w(TAG, "content length mismatch");
                            success = false;
                        }
                        connection.disconnect();
                        // End of stream keeps the file even on a length mismatch; success alone
                        // decides the return value.
                        keepPartialFile = true;
                        break attempts;
                    }
                    downloaded += bufferLength;
                    try {
                        fileOutput.write(buffer, 0, bufferLength);
                    } catch (Exception e) {
                        Log.w(TAG, "can not write data: " + e);
                        connection.disconnect();
                        // A write failure is the only exit from the read loop that deletes the
                        // file.
                        keepPartialFile = false;
                        break attempts;
                    }
                    if (downloaded > MAX_APK_SIZE) {
                        Log.w(TAG, "exceed max_apk_size: " + downloaded);
                        connection.disconnect();
                        keepPartialFile = true;
                        break attempts;
                    }
                    if (mCanceled) {
                        connection.disconnect();
                        keepPartialFile = true;
                        break attempts;
                    }
                    if (mDownloadCallBack != null) {
                        mDownloadCallBack.updateProgress(mPackageName, downloaded, contentLength);
                    }
                }
            }
            fileOutput.close();
            // A failed download leaves the file only when the last exit set keepPartialFile, as a
            // dropped connection, cancel or the size limit do.
            if (!success && !keepPartialFile) {
                fileOutput = null;
                file.delete();
            }
        } catch (Exception e) {
            Log.w(TAG, "download exception: " + e);
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (Exception ignore) {
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ignore) {
                }
            }
            notifyDownloadStatus(DownloadStatus.STATUS_FAILED);
            return false;
        }
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception ignore) {
            }
        }
        // Success sends no further status, leaving mDownloadStatus at STATUS_RUNNING.
        if (success) {
            return true;
        }
        notifyDownloadStatus(DownloadStatus.STATUS_FAILED);
        return false;
    }
}

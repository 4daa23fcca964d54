/*
 * Downloads a file over HTTP to a local path, with up to four attempts per call, and resumes with
 * a Range header from the bytes already written after a dropped connection. The two entry points
 * follow the same loop. One always starts from an empty file and reports the last failure through
 * an array slot. The other can append to a recent partial file, guards the resume with If-Match on
 * a saved ETag, and keeps or deletes the partial file depending on why it stopped. Both pass the
 * total length to UpdateHelper.saveDownloadInfo and each chunk's progress to updateProgress, and
 * both stop once cancel sets the shared flag.
 */
package com.ss.android.update;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    /**
     * Static hook checked at the top of each method; when PatchProxy reports support, the call
     * goes through accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so a cancel from another thread is seen by a running loop, which checks it before
     * each connection, after the response and after each written chunk; only the constructor
     * clears it, so a canceled instance stays canceled.
     */
    volatile boolean mCanceled;
    final Context mContext;
    final UpdateHelper mHelper;
    static final String TAG = "UpdateDownloader";

    public Downloader(UpdateHelper helper, Context context) {
        mHelper = helper;
        mContext = context;
        mCanceled = false;
    }

    public void cancel() {
        mCanceled = true;
    }

    /**
     * Fresh download that returns true only when the stream ends and the byte count matches
     * Content-Length, or no positive length is known. On failure the file is deleted, and the
     * first slot of downloadExcepTemp, if present, gets the last recorded exception. uJobKeepAlive
     * is only forwarded to saveDownloadInfo.
     */
    boolean downloadFile(String downloadurl, String destination, boolean uJobKeepAlive, Exception[] downloadExcepTemp) {
        // The boolean argument is boxed as a Byte for the patch dispatch.
        if (PatchProxy.isSupport(new Object[] { downloadurl, destination, new Byte(uJobKeepAlive ? (byte) 1 : (byte) 0), downloadExcepTemp }, this, changeQuickRedirect, false, 55304, new Class[] { String.class, String.class, Boolean.TYPE, Exception[].class }, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] { downloadurl, destination, new Byte(uJobKeepAlive ? (byte) 1 : (byte) 0), downloadExcepTemp }, this, changeQuickRedirect, false, 55304, new Class[] { String.class, String.class, Boolean.TYPE, Exception[].class }, Boolean.TYPE)).booleanValue();
        }
        FileOutputStream stream = null;
        HttpURLConnection connection = null;
        try {
            byte[] buffer = new byte[4096];
            File file = new File(destination);
            // starts from an empty file, replacing whatever is already there
            stream = new FileOutputStream(file, false);
            // Counts attempts that passed the cancel check; failed connects and resumed reads both
            // use up the four allowed.
            int retry = 0;
            // Bytes written so far, which is also the resume offset for the Range header.
            int downloaded = 0;
            int contentLength = 0;
            Exception lastException = null;
            boolean success = false;

            retryLoop:
            while (retry < 4) {
                // Each attempt opens a new connection, because a disconnected HttpURLConnection is
                // not reused; the 6000 ms limits cover connecting and each read.
                connection = (HttpURLConnection) new URL(downloadurl).openConnection();
                connection.setInstanceFollowRedirects(true);
                connection.setConnectTimeout(6000);
                connection.setReadTimeout(6000);
                if (mCanceled) {
                    break;
                }
                retry++;
                // With 8192 bytes already written the request carries Range: bytes=8192- and asks
                // only for the rest.
                if (downloaded > 0) {
                    connection.addRequestProperty("Range", "bytes=" + downloaded + "-");
                }

                int responseCode;
                try {
                    responseCode = connection.getResponseCode();
                } catch (IOException e) {
                    lastException = e;
                    // An I/O error on the status line leads to a retry only while the network is
                    // up; without a network, or on any non-I/O exception, the loop ends.
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        break;
                    }
                    connection.disconnect();
                    continue;
                } catch (Exception e) {
                    lastException = e;
                    break;
                }

                if (mCanceled) {
                    break;
                }
                // A first request must get 200 and a resumed one 206; a 200 to a Range request
                // would resend the whole body onto the appended file, so any other code stops the
                // download.
                if (downloaded == 0 && responseCode != 200 || downloaded > 0 && responseCode != 206) {
                    Log.w(TAG, "download failed with code " + responseCode);
                    break;
                }

                // Length headers are read only from the first full response, since a 206 describes
                // only the remaining bytes.
                if (downloaded == 0) {
                    String transferEncoding = connection.getHeaderField("Transfer-Encoding");
                    String contentLengthHeader = null;
                    if (transferEncoding == null) {
                        contentLengthHeader = connection.getHeaderField("Content-Length");
                        if (contentLengthHeader != null) {
                            contentLength = Integer.parseInt(contentLengthHeader);
                        }
                    } else {
                        contentLength = -1;
                    }
                    // Continues only with a Content-Length header or chunked encoding. A malformed
                    // length makes parseInt throw into the outer catch.
                    if (contentLengthHeader == null && (transferEncoding == null || !transferEncoding.equalsIgnoreCase("chunked"))) {
                        Log.w(TAG, "can not know content length, give up");
                        break;
                    }
                    // The ETag is stored empty because this method never resumes across calls.
                    mHelper.saveDownloadInfo(contentLength, "", uJobKeepAlive);
                }

                InputStream inputStream;
                try {
                    inputStream = connection.getInputStream();
                } catch (IOException e) {
                    lastException = e;
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        Log.d(TAG, "IOException when getting enttity for " + downloadurl + ": " + lastException);
                        connection.disconnect();
                        continue;
                    }
                    break;
                }

                // Copies in 4096-byte chunks until end of stream and reports progress after each
                // chunk is written.
                while (true) {
                    int read;
                    try {
                        read = inputStream.read(buffer);
                    } catch (IOException e) {
                        Log.d(TAG, "read failed");
                        try {
                            inputStream.close();
                        } catch (Exception ignored) {
                        }
                        connection.disconnect();
                        lastException = e;
                        // retry, resuming from the bytes already written
                        continue retryLoop;
                    }

                    if (read == -1) {
                        // With Content-Length 1000, an end at 900 bytes is a failure; chunked
                        // responses have contentLength -1, so any length passes.
                        if (contentLength > 0 && contentLength != downloaded) {
                            Log.w(TAG, "content length mismatch");
                            success = false;
                        } else {
                            success = true;
                        }
                        connection.disconnect();
                        break retryLoop;
                    }

                    downloaded += read;
                    try {
                        stream.write(buffer, 0, read);
                    } catch (Exception e) {
                        lastException = e;
                        Log.w(TAG, "can not write data: " + lastException);
                        connection.disconnect();
                        break retryLoop;
                    }

                    // 50 MB upper bound for the apk
                    if (downloaded > 52428800L) {
                        Log.w(TAG, "exceed max_apk_size: " + downloaded);
                        connection.disconnect();
                        break retryLoop;
                    }

                    if (mCanceled) {
                        connection.disconnect();
                        break retryLoop;
                    }

                    mHelper.updateProgress(downloaded, contentLength);
                }
            }

            // The stream is closed and nulled before the outcome is decided, so the finally block
            // does not close it again.
            stream.close();
            stream = null;
            if (!success) {
                file.delete();
            }
            // A recovered error from an earlier attempt is reported even when the call succeeds.
            if (downloadExcepTemp != null && downloadExcepTemp.length > 0 && lastException != null) {
                downloadExcepTemp[0] = lastException;
            }
            return success;
        } catch (Exception e) {
            Log.w(TAG, "download exception: " + e);
            if (downloadExcepTemp != null && downloadExcepTemp.length > 0) {
                downloadExcepTemp[0] = e;
            }
            return false;
        } finally {
            // Releases the file and the connection on every exit path and ignores close errors.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Resumable download. A non-empty downloadexepetemp is used as the ETag of an earlier attempt,
     * and downloadexeptemp is the expected total length, set to -1 on a fresh start and replaced
     * from the first 200 response. Returns true only for a complete transfer with a matching
     * length. On failure the file is deleted after a write error, a rejected status or an unknown
     * length, and kept otherwise.
     */
    public boolean downloadFile(String downloadurl, String destination, String downloadexepetemp, int downloadexeptemp, boolean downloadcontent) {
        if (PatchProxy.isSupport(new Object[] { downloadurl, destination, downloadexepetemp, new Integer(downloadexeptemp), new Byte(downloadcontent ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 55305, new Class[] { String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE }, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] { downloadurl, destination, downloadexepetemp, new Integer(downloadexeptemp), new Byte(downloadcontent ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 55305, new Class[] { String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE }, Boolean.TYPE)).booleanValue();
        }
        byte[] buffer = new byte[4096];
        FileOutputStream stream = null;
        HttpURLConnection connection = null;
        try {
            File file = new File(destination);
            // A directory or other non-file at the destination is removed first; if removal fails
            // the call returns false.
            if (file.exists() && !file.isFile() && !file.delete()) {
                return false;
            }

            int downloaded = 0;
            boolean resume = false;
            // Without an ETag there is nothing to send in If-Match, so any existing file is
            // deleted and the download starts at zero.
            if (downloadexepetemp == null || downloadexepetemp.length() == 0) {
                if (file.exists() && !file.delete()) {
                    return false;
                }
            } else if (file.exists() && file.isFile()
                    && System.currentTimeMillis() - file.lastModified() < 86400000L) {
                // resume a partial file younger than a day and below the size limit
                long length = file.length();
                // A file of 52428800 bytes or more is not resumed and is truncated below; under
                // this bound the int cast cannot overflow.
                if (length < 52428800L) {
                    downloaded = (int) length;
                    resume = true;
                }
            }

            String etag;
            if (resume) {
                // Append mode keeps the existing bytes so the ranged remainder lands after them,
                // while a fresh start truncates the file.
                stream = new FileOutputStream(file, true);
                etag = downloadexepetemp;
            } else {
                stream = new FileOutputStream(file);
                etag = "";
            }
            // Allows exactly one restart from zero when the server rejects the saved ETag.
            boolean canRestart = downloaded > 0;
            if (downloaded == 0) {
                // -1 means the total is unknown until a 200 response gives a Content-Length.
                downloadexeptemp = -1;
            }
            int retry = 0;
            boolean keepFile = false;
            boolean success = false;

            retryLoop:
            while (retry < 4) {
                connection = (HttpURLConnection) new URL(downloadurl).openConnection();
                connection.setInstanceFollowRedirects(true);
                connection.setConnectTimeout(6000);
                connection.setReadTimeout(6000);
                if (mCanceled) {
                    // keepFile decides whether the bytes on disk survive a run that ends without
                    // success; cancels and network trouble keep them.
                    keepFile = true;
                    break;
                }
                retry++;
                if (downloaded > 0) {
                    if (etag != null && etag.length() > 0) {
                        // If-Match makes the server answer 412 instead of sending a range of a
                        // changed file.
                        connection.addRequestProperty("If-Match", etag);
                    }
                    connection.addRequestProperty("Range", "bytes=" + downloaded + "-");
                }

                int responseCode;
                try {
                    responseCode = connection.getResponseCode();
                } catch (IOException e) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        keepFile = true;
                        break;
                    }
                    connection.disconnect();
                    keepFile = true;
                    continue;
                } catch (Exception e) {
                    keepFile = false;
                    break;
                }

                // For example, when a resume at 5000 bytes meets a stale ETag, the file is
                // truncated, the offset goes to 0 and the next attempt sends no Range or If-Match;
                // a 412 with no restart left deletes the file.
                if (responseCode == 412) {
                    if (canRestart) {
                        // the file on the server changed, download it again from the start
                        stream.close();
                        stream = new FileOutputStream(file);
                        connection.disconnect();
                        etag = "";
                        downloaded = 0;
                        canRestart = false;
                        keepFile = false;
                        continue;
                    }
                    keepFile = false;
                    break;
                }

                if (downloaded == 0 && responseCode != 200 || downloaded > 0 && responseCode != 206) {
                    Log.w(TAG, "download failed with code " + responseCode);
                    keepFile = false;
                    break;
                }

                // A full response supplies the new ETag and length, which go to saveDownloadInfo
                // along with downloadcontent.
                if (downloaded == 0) {
                    etag = connection.getHeaderField("Etag");
                    if (etag == null) {
                        etag = "";
                    }
                    String transferEncoding = connection.getHeaderField("Transfer-Encoding");
                    String contentLengthHeader = null;
                    if (transferEncoding == null) {
                        contentLengthHeader = connection.getHeaderField("Content-Length");
                        if (contentLengthHeader != null) {
                            downloadexeptemp = Integer.parseInt(contentLengthHeader);
                        }
                    } else {
                        downloadexeptemp = -1;
                    }
                    Log.d(TAG, "header content-length: " + contentLengthHeader);
                    Log.d(TAG, "header Transfer-Encoding: " + transferEncoding);
                    Log.d(TAG, "header Etag: " + etag);
                    // As in the other method, a length or chunked encoding is required and
                    // anything else ends the download.
                    if (contentLengthHeader == null && (transferEncoding == null || !transferEncoding.equalsIgnoreCase("chunked"))) {
                        Log.w(TAG, "can not know content length, give up");
                        keepFile = false;
                        break;
                    }
                    mHelper.saveDownloadInfo(downloadexeptemp, etag, downloadcontent);
                }

                if (mCanceled) {
                    keepFile = true;
                    break;
                }

                InputStream inputStream;
                try {
                    inputStream = connection.getInputStream();
                } catch (IOException e) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        keepFile = true;
                        break;
                    }
                    Log.d(TAG, "IOException when getting enttity for " + downloadurl + ": " + e);
                    connection.disconnect();
                    keepFile = true;
                    continue;
                }

                // Bytes on disk during this attempt; they are copied back into downloaded only on
                // a read failure, which is when the next attempt needs a new resume offset.
                int total = downloaded;
                while (true) {
                    int read;
                    try {
                        read = inputStream.read(buffer);
                    } catch (IOException e) {
                        Log.d(TAG, "read failed");
                        try {
                            inputStream.close();
                        } catch (Exception ignored) {
                        }
                        connection.disconnect();
                        downloaded = total;
                        keepFile = true;
                        continue retryLoop;
                    }

                    if (read == -1) {
                        // On a resume downloadexeptemp keeps the caller's value, since headers are
                        // read only from a 200, so the whole file size is compared against it.
                        if (downloadexeptemp > 0 && downloadexeptemp != total) {
                            Log.w(TAG, "content length mismatch");
                            success = false;
                        } else {
                            success = true;
                        }
                        connection.disconnect();
                        // A length mismatch still keeps the file on disk.
                        keepFile = true;
                        break retryLoop;
                    }

                    total += read;
                    try {
                        stream.write(buffer, 0, read);
                    } catch (Exception e) {
                        Log.w(TAG, "can not write data: " + e);
                        connection.disconnect();
                        keepFile = false;
                        break retryLoop;
                    }

                    // Crossing the size limit stops the download but keeps the partial file.
                    if (total > 52428800L) {
                        Log.w(TAG, "exceed max_apk_size: " + total);
                        connection.disconnect();
                        keepFile = true;
                        break retryLoop;
                    }

                    if (mCanceled) {
                        connection.disconnect();
                        keepFile = true;
                        break retryLoop;
                    }

                    mHelper.updateProgress(total, downloadexeptemp);
                }
            }

            // Success returns before the delete check; on failure keepFile decides whether the
            // partial file remains.
            stream.close();
            stream = null;
            if (success) {
                return true;
            }
            if (!keepFile) {
                file.delete();
            }
            return false;
        } catch (Exception e) {
            Log.w(TAG, "download exception: " + e);
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

/*
 * Downloads a URL to a file synchronously on the calling thread, using one shared OkHttp client,
 * and reports the outcome through a three-method listener. download maps the URL through
 * OkClient.mapUrl and executes the call. It then streams the body into dirPath/fileName while
 * reporting percent progress, and ends with onComplete or onError.
 */
package com.bytedance.bdp;

import com.bytedance.retrofit2.client.OkClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    private static FileDownloader instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Callbacks run on the thread that called download. onError can fire after onComplete when
     * closing a stream fails, and it can fire twice if both closes fail.
     */
    public interface DownloadListener2 {
        void onComplete();

        void onError(Throwable throwable);

        void onProgress(int progress);
    }

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, true, 7774, new Class[0], FileDownloader.class)) {
            return (FileDownloader) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect2, true, 7774, new Class[0], FileDownloader.class);
        }
        // The instance is created on the first call, and later calls return the same object.
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void download(String url, String dirPath, String fileName, DownloadListener2 listener) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{url, dirPath, fileName, listener}, this, changeQuickRedirect2, false, 7775, new Class[]{String.class, String.class, String.class, DownloadListener2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, dirPath, fileName, listener}, this, changeQuickRedirect2, false, 7775, new Class[]{String.class, String.class, String.class, DownloadListener2.class}, Void.TYPE);
            return;
        }
        Request request = new Request.Builder().url(OkClient.mapUrl(url)).build();
        try {
            // execute blocks until the response headers arrive, so callers should run download off
            // the Android main thread. An IOException here reaches onError through the outer
            // catch.
            Response response = this.client.newCall(request).execute();
            if (response.isSuccessful()) {
                // Copies in 2048-byte chunks, and onProgress fires once for each chunk read when the content length is known.
                byte[] buffer = new byte[2048];
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    inputStream = response.body().byteStream();
                    long contentLength = response.body().contentLength();
                    // An existing file at dirPath/fileName is overwritten because FileOutputStream
                    // opens without append. A missing directory makes this throw, and the
                    // exception reaches onError.
                    fileOutputStream = new FileOutputStream(new File(dirPath, fileName));
                    long total = 0;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                        total += (long) read;
                        downloadListenerProgress(listener, total, contentLength);
                    }
                    // onComplete fires only after the whole body is written and flushed, but
                    // before the streams are closed in finally.
                    fileOutputStream.flush();
                    listener.onComplete();
                } catch (Exception e) {
                    AppBrandLogger.e("DownloadUtil", e);
                    listener.onError(e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException closeError) {
                            listener.onError(closeError);
                            AppBrandLogger.e("DownloadUtil", closeError);
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException closeError) {
                            listener.onError(closeError);
                            AppBrandLogger.e("DownloadUtil", closeError);
                        }
                    }
                }
            } else {
                // For a non-success status the body is not read. The response is closed and
                // onError gets an Exception whose message reads, for example, code:404,
                // message:Not Found.
                StringBuilder sb = new StringBuilder("code:");
                sb.append(response.code());
                sb.append(", message:");
                sb.append(response.message());
                response.close();
                listener.onError(new Exception(sb.toString()));
            }
        } catch (IOException e) {
            listener.onError(e);
            AppBrandLogger.e("DownloadUtil", e);
        }
    }

    private static void downloadListenerProgress(DownloadListener2 listener, long total, long contentLength) {
        // Progress in percent of the announced content length
        if (contentLength <= 0) {
            return;
        }
        // For example, 3072 of 10240 bytes gives 3072 / 10240 * 100 = 30. The int cast truncates
        // any fraction toward zero.
        listener.onProgress((int) ((((float) total) * 1.0f) / ((float) contentLength) * 100.0f));
    }
}

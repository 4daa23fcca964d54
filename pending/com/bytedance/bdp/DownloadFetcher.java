/*
 * Fetches one download over OkHttp and exposes its body as an okio stream. openSource requests the
 * URL through DownloadClient with this fetcher's download id and base URL, records the HTTP status
 * in code, and keeps the body only for a successful response. contentLength and isSuccessful then
 * read that stored state. close releases the stored response and should follow openSource, whether
 * it returned or threw.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.io.IOException;

public class DownloadFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private okhttp3.ResponseBody body;
    public int code;
    private Context context;
    private long downloadId;
    private okhttp3.Response response;
    private String baseUrl;

    public DownloadFetcher(Context context, long downloadId, String baseUrl) {
        this.context = context;
        this.downloadId = downloadId;
        this.baseUrl = baseUrl;
    }

    public okio.BufferedSource openSource(String url) throws ErrorCodeException, IOException {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 5795, new Class[]{String.class}, okio.BufferedSource.class)) {
            return (okio.BufferedSource) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 5795, new Class[]{String.class}, okio.BufferedSource.class);
        }
        // Each call replaces the stored response and body; a null response leaves code as it was.
        this.response = DownloadClient.download(url, this.downloadId, this.baseUrl);
        okhttp3.ResponseBody responseBody = null;
        okhttp3.Response currentResponse = this.response;
        if (currentResponse != null) {
            this.code = currentResponse.code();
            // Only a 2xx response keeps its body; otherwise body ends up null and the error path
            // below runs.
            if (this.response.isSuccessful()) {
                responseBody = this.response.body();
            }
        }
        this.body = responseBody;
        okhttp3.ResponseBody currentBody = this.body;
        if (currentBody != null) {
            return currentBody.source();
        }
        okhttp3.Response failedResponse = this.response;
        // Worked cases: a 404 response sets code to 404 and throws with detail "statusCode: 404";
        // no response at all uses -1 and an empty message, so the detail reads "statusCode: -1".
        int statusCode = failedResponse != null ? failedResponse.code() : -1;
        Context context = this.context;
        okhttp3.Response messageResponse = this.response;
        String errorMessage = HttpErrorMessage.build(context, statusCode, messageResponse != null ? messageResponse.message() : "");
        throw new ErrorCodeException(NetworkErrors.createNetworkError(RequestConfig.Download, errorMessage), "statusCode: " + statusCode);
    }

    public void close() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5798, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5798, new Class[0], Void.TYPE);
            return;
        }
        // The stored response is closed even when openSource threw, since a failed response is
        // kept too; a failure while closing is logged and not rethrown.
        okhttp3.Response currentResponse = this.response;
        if (currentResponse != null) {
            try {
                currentResponse.close();
            } catch (Exception e) {
                AppBrandLogger.e("DownloadFetcher", e);
            }
        }
    }

    public long contentLength() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5796, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5796, new Class[0], Long.TYPE)).longValue();
        }
        okhttp3.ResponseBody currentBody = this.body;
        // 0 before openSource or after a failed one; for a kept body OkHttp returns -1 when the
        // length is unknown.
        return currentBody != null ? currentBody.contentLength() : 0L;
    }

    public boolean isSuccessful() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5797, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5797, new Class[0], Boolean.TYPE)).booleanValue();
        }
        okhttp3.Response currentResponse = this.response;
        // False until openSource has obtained a response, and false for any non-2xx status.
        return currentResponse != null && currentResponse.isSuccessful();
    }
}

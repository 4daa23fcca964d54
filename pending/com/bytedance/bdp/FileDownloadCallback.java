/*
 * Bridges an OkHttp call to the DownloadManager2 download flow. A failed call is logged and
 * reported to the listener, while a received response is handed to the downloader to be written
 * into the file dirPath/fileName. The constructor captures the destination, options and listener
 * up front, so neither callback needs any other input.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FileDownloadCallback extends NetCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DownloadManager2 downloader;
    final String dirPath;
    final String fileName;
    final DownloadManager2.DownloadListener2 listener;
    final DownloadManager2.DownloadOptions options;

    FileDownloadCallback(DownloadManager2 downloadManager2, DownloadManager2.DownloadListener2 downloadListener2, String dirPath, String fileName, DownloadManager2.DownloadOptions downloadOptions) {
        this.downloader = downloadManager2;
        this.listener = downloadListener2;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.options = downloadOptions;
    }

    @Override // com.bytedance.bdp.NetCallback
    public void onFailure(Call call, IOException iOException) {
        // When PatchProxy reports a patch for this method, the call is dispatched to the patch and
        // the body below is skipped; the same guard recurs in the methods that follow.
        if (PatchProxy.isSupport(new Object[]{call, iOException}, this, changeQuickRedirect, false, 6154, new Class[]{Call.class, IOException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{call, iOException}, this, changeQuickRedirect, false, 6154, new Class[]{Call.class, IOException.class}, Void.TYPE);
            return;
        }
        AppBrandLogger.e("tma_DownloadManager", "onFailure", iOException);
        DownloadManager2.DownloadListener2 downloadListener2 = this.listener;
        // The listener may be null; in that case the failure is only logged and nobody is
        // notified.
        if (downloadListener2 != null) {
            downloadListener2.onDownloadFailed("download fail", iOException);
        }
    }

    @Override // com.bytedance.bdp.NetCallback
    public void handleResponse(Call call, Response response) {
        if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 6155, new Class[]{Call.class, Response.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 6155, new Class[]{Call.class, Response.class}, Void.TYPE);
        } else {
            // Writing the body and notifying the listener are left entirely to
            // writeResponseToFile; the target is built from the two stored parts, so dirPath
            // "/cache" and fileName "a.png" give /cache/a.png.
            this.downloader.writeResponseToFile(response, new File(this.dirPath, this.fileName), this.listener, this.options);
        }
    }
}

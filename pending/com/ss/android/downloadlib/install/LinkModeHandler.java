/*
 * Copies the link mode from the download's model onto its DownloadInfo, then reports completion at
 * once, so the chain moves on without waiting.
 */
package com.ss.android.downloadlib.install;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.download.api.model.DownloadModel;
import com.ss.android.downloadlib.addownload.model.DownloadTaskManager;
import com.ss.android.socialbase.appdownloader.handler.DownloadInfoHandler;
import com.ss.android.socialbase.appdownloader.handler.HandlerCallback;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class LinkModeHandler implements DownloadInfoHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(DownloadInfo downloadInfo, HandlerCallback callback) {
        if (PatchProxy.isSupport(new Object[]{downloadInfo, callback}, this, changeQuickRedirect, false, 46726, new Class[]{DownloadInfo.class, HandlerCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadInfo, callback}, this, changeQuickRedirect, false, 46726, new Class[]{DownloadInfo.class, HandlerCallback.class}, Void.TYPE);
            return;
        }
        // With a null info or no model found, nothing is changed, but the callback still fires, so
        // the chain is not held up.
        if (downloadInfo != null) {
            DownloadModel model = DownloadTaskManager.getInstance().getModel(downloadInfo);
            if (model != null) {
                downloadInfo.setLinkMode(model.getLinkMode());
            }
        }
        // The null check lets this handler be called outside the chain without a callback.
        if (callback != null) {
            callback.onHandled();
        }
    }
}

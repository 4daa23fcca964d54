/*
 * An abstract download listener whose onWaitingDownloadComplete only writes a debug log line with
 * the download's name, and only when DownloadLogger.isDebug is true and info is non-null.
 */
package com.ss.android.socialbase.downloader.depend;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class WaitingDownloadCompleteListener extends AbsDownloadListener implements DownloadEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Taken from this class rather than getClass, so every subclass logs under the same tag.
     */
    private static final String TAG = WaitingDownloadCompleteListener.class.getSimpleName();

    @Override
    public void onWaitingDownloadComplete(DownloadInfo info){
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 52017, new Class[]{DownloadInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 52017, new Class[]{DownloadInfo.class}, Void.TYPE);
            // Returns after a PatchProxy redirect so the logging below does not also run.
            return;
        }
        // The null check guards info.getName(). With debugging off or a null info, the method does
        // nothing.
        if (DownloadLogger.isDebug() && info != null) {
            DownloadLogger.debug(TAG," onWaitingDownloadCompleteHandler -- " + info.getName());
        }
    }
}

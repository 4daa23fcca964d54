/*
 * Shows up to two install prompts for a download in sequence, then tells the chain it is done.
 * handle turns the chain's HandlerCallback into a GuideCallback and calls showInstallGuide. That
 * method looks up the download's model. When one exists and InstallDialogUtils allows it, it shows
 * the install dialog through TTDelegateActivity and waits for that dialog to finish before moving
 * on. showGuideIfNeeded then shows the guide only when it is both enabled and supported for the
 * model. Each path ends in one onGuideFinished on the caller's callback, provided the dialog and
 * guide helpers call back once.
 */
package com.ss.android.downloadlib.install;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.download.api.model.DownloadModel;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.model.DownloadTaskManager;
import com.ss.android.downloadlib.guide.install.GuideCallback;
import com.ss.android.downloadlib.utils.InstallDialogUtils;
import com.ss.android.downloadlib.utils.InstallGuideHelper;
import com.ss.android.downloadlib.utils.InstallGuideUtils;
import com.ss.android.socialbase.appdownloader.handler.DownloadInfoHandler;
import com.ss.android.socialbase.appdownloader.handler.HandlerCallback;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class InstallGuideHandler implements DownloadInfoHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(DownloadInfo downloadInfo, final HandlerCallback callback) {
        if (PatchProxy.isSupport(new Object[]{downloadInfo, callback}, this, changeQuickRedirect, false, 46720, new Class[]{DownloadInfo.class, HandlerCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadInfo, callback}, this, changeQuickRedirect, false, 46720, new Class[]{DownloadInfo.class, HandlerCallback.class}, Void.TYPE);
            return;
        }
        // The callback is used with no null check, so callers must pass a non-null one;
        // HandlerChain's dispatch always passes a new one.
        showInstallGuide(downloadInfo, new GuideCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGuideFinished() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46723, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46723, new Class[0], Void.TYPE);
                } else {
                    callback.onHandled();
                }
            }
        });
    }

    public void showInstallGuide(final DownloadInfo downloadInfo, final GuideCallback callback) {
        if (PatchProxy.isSupport(new Object[]{downloadInfo, callback}, this, changeQuickRedirect, false, 46721, new Class[]{DownloadInfo.class, GuideCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadInfo, callback}, this, changeQuickRedirect, false, 46721, new Class[]{DownloadInfo.class, GuideCallback.class}, Void.TYPE);
            return;
        }
        DownloadModel model = DownloadTaskManager.getInstance().getModel(downloadInfo);
        // A missing model skips the dialog but still goes on to the guide step.
        if (model != null && InstallDialogUtils.shouldShowDialog(model)) {
            TTDelegateActivity.showInstallDialog(model, new GuideCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGuideFinished() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46724, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46724, new Class[0], Void.TYPE);
                    } else {
                        // The guide check starts only from the dialog's finish callback, so the
                        // guide is not begun while the dialog is still pending.
                        showGuideIfNeeded(downloadInfo, callback);
                    }
                }
            });
        } else {
            showGuideIfNeeded(downloadInfo, callback);
        }

    }

    /**
     * Both branches of showInstallGuide reach this method, and it looks the model up again instead
     * of taking it as an argument, so the model here may be null and is passed as it is to
     * InstallGuideUtils.
     */
    private void showGuideIfNeeded(DownloadInfo downloadInfo, final GuideCallback callback) {
        if (PatchProxy.isSupport(new Object[]{downloadInfo, callback}, this, changeQuickRedirect, false, 46722, new Class[]{DownloadInfo.class, GuideCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadInfo, callback}, this, changeQuickRedirect, false, 46722, new Class[]{DownloadInfo.class, GuideCallback.class}, Void.TYPE);
            return;
        }
        final DownloadModel model = DownloadTaskManager.getInstance().getModel(downloadInfo);
        boolean guideEnabled = InstallGuideUtils.isGuideEnabled(model);
        boolean guideSupported = InstallGuideUtils.isGuideSupported(model);
        // Both flags must be true; if either is false, completion is reported at once without a
        // guide.
        if (guideEnabled && guideSupported) {
            InstallGuideHelper.showGuide(model, new GuideCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGuideFinished() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46725, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46725, new Class[0], Void.TYPE);
                    } else {
                        // Completion is passed on only after the guide itself reports finished.
                        callback.onGuideFinished();
                    }
                }
            });
        } else {
            callback.onGuideFinished();
        }
    }
}

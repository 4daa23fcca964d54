/*
 * Turns download lifecycle callbacks into notification updates. All overrides except onNeedInstall
 * first run the parent listener's handling, then pass a fixed status code to updateNotification: 1
 * on prepare, 2 on start, -2 on pause, -1 on failure, -3 on success and 11 when install is needed.
 * Progress goes through updateProgressNotification instead. Notifications are looked up by
 * download id in the NotificationManager2 singleton, and when one is absent the subclass's
 * createNotificationItem supplies a new one. No notification work happens when info is null or
 * info.canShowNotification() is false.
 */
package com.ss.android.socialbase.downloader.depend;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotification;
import com.ss.android.socialbase.downloader.notification.NotificationManager2;

public abstract class NotificationDownloadListener extends AbsDownloadListener implements DownloadEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called whenever the manager holds no notification for the download's id.
     */
    public abstract DownloadNotification createNotificationItem();

    @Override
    public void onFailed(DownloadInfo info, BaseException exception) {
        // Every override below hands the call to PatchProxy.accessDispatch when isSupport reports
        // a replacement, and then skips the parent call as well.
        if(PatchProxy.isSupport(new Object[]{info, exception}, this, NotificationDownloadListener.changeQuickRedirect, false, 52040, new Class[]{DownloadInfo.class, BaseException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, exception}, this, NotificationDownloadListener.changeQuickRedirect, false, 52040, new Class[]{DownloadInfo.class, BaseException.class}, Void.TYPE);
        }
        else {
            super.onFailed(info, exception);
            // Only failure forwards an exception; every other status passes null.
            this.updateNotification(-1, info, exception, false);
        }
    }

    @Override
    public void onNeedInstall(DownloadInfo info) {
        if(PatchProxy.isSupport(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52044, new Class[]{DownloadInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52044, new Class[]{DownloadInfo.class}, Void.TYPE);
            return;
        }

        if(info == null) {
            return;
        }

        // Downloads flagged to install automatically skip the install-ready update entirely.
        if(info.isAutoInstallWithoutNotification()) {
            return;
        }

        // forceShow is true here and on prepare, and false for start, pause, failure and success.
        this.updateNotification(11, info, null, true);
    }

    @Override
    public void onPause(DownloadInfo info) {
        if(PatchProxy.isSupport(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52038, new Class[]{DownloadInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52038, new Class[]{DownloadInfo.class}, Void.TYPE);
        }
        else {
            super.onPause(info);
            this.updateNotification(-2, info, null, false);
        }
    }

    @Override
    public void onPrepare(DownloadInfo info) {
        if(PatchProxy.isSupport(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52035, new Class[]{DownloadInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52035, new Class[]{DownloadInfo.class}, Void.TYPE);
        }
        else {
            super.onPrepare(info);
            // Runs before the status update because showNotification is the only path in this
            // class that adds a new notification to the manager; updateNotification creates items
            // but does not add them.
            this.showNotification(info);
            this.updateNotification(1, info, null, true);
        }
    }

    @Override
    public void onProgress(DownloadInfo info) {
        if(PatchProxy.isSupport(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52037, new Class[]{DownloadInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52037, new Class[]{DownloadInfo.class}, Void.TYPE);
        }
        else {
            super.onProgress(info);
            // Progress bypasses updateNotification and only moves the byte counters.
            this.updateProgressNotification(info);
        }
    }

    @Override
    public void onStart(DownloadInfo info) {
        if(PatchProxy.isSupport(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52036, new Class[]{DownloadInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52036, new Class[]{DownloadInfo.class}, Void.TYPE);
        }
        else {
            super.onStart(info);
            this.updateNotification(2, info, null, false);
        }
    }

    @Override
    public void onSuccessed(DownloadInfo info) {
        if(PatchProxy.isSupport(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52039, new Class[]{DownloadInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52039, new Class[]{DownloadInfo.class}, Void.TYPE);
        }
        else {
            super.onSuccessed(info);
            this.updateNotification(-3, info, null, false);
        }
    }

    /**
     * Adds a new notification to the manager when none exists for this id, and otherwise refreshes
     * the existing one from info.
     */
    private void showNotification(DownloadInfo info) {
        NotificationManager2 manager;
        if(PatchProxy.isSupport(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52041, new Class[]{DownloadInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52041, new Class[]{DownloadInfo.class}, Void.TYPE);
        }
        else if(info != null && info.canShowNotification()) {
            DownloadNotification notification = NotificationManager2.getInstance().getNotification(info.getId());
            if(notification == null) {
                DownloadNotification newNotification = this.createNotificationItem();
                manager = NotificationManager2.getInstance();
                manager.addNotification(newNotification);
            }
            else {
                notification.applyDownloadInfo(info);
            }
        }
    }

    private void updateNotification(int status, DownloadInfo info, BaseException exception, boolean forceShow) {
        if(PatchProxy.isSupport(new Object[]{new Integer(status), info, exception, new Byte(forceShow ? (byte) 1 : (byte) 0)}, this, NotificationDownloadListener.changeQuickRedirect, false, 52042, new Class[]{Integer.TYPE, DownloadInfo.class, BaseException.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), info, exception, new Byte(forceShow ? (byte) 1 : (byte) 0)}, this, NotificationDownloadListener.changeQuickRedirect, false, 52042, new Class[]{Integer.TYPE, DownloadInfo.class, BaseException.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if(info == null) {
            return;
        }
        // A status code of 4 makes this a no-op. None of this class's callers pass 4, and progress
        // for downloads whose own status is 4 goes through updateProgressNotification.
        if(info.canShowNotification() && status != 4) {
            DownloadNotification notification = NotificationManager2.getInstance().getNotification(info.getId());
            if(notification == null) {
                // An item created here is updated but, unlike in showNotification, not added to
                // the manager.
                notification = this.createNotificationItem();
            }

            notification.setTotalBytes(info.getTotalBytes());
            // On success the current count is pinned to the total. For example, 1000 of 1000 bytes
            // is shown even if curBytes last read 990.
            if(status == -3) {
                notification.setCurrentBytes(info.getTotalBytes());
            }
            else {
                notification.setCurrentBytes(info.getCurBytes());
            }

            notification.updateStatus(status, exception, forceShow);
        }
    }

    private void updateProgressNotification(DownloadInfo info) {
        if(PatchProxy.isSupport(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52043, new Class[]{DownloadInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, NotificationDownloadListener.changeQuickRedirect, false, 52043, new Class[]{DownloadInfo.class}, Void.TYPE);
            return;
        }
        // Progress is pushed only while the download's own status is 4; in any other state this
        // does nothing.
        if(info != null && info.canShowNotification() && info.getStatus() == 4) {
            DownloadNotification notification = NotificationManager2.getInstance().getNotification(info.getId());
            if(notification == null) {
                notification = this.createNotificationItem();
            }

            // Raw counts are passed as they are; for example, 250 and 1000 go in unchanged.
            notification.setProgress(info.getCurBytes(), info.getTotalBytes());
        }
    }
}

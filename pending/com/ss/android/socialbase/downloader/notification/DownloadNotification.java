/*
 * Keeps one download's notification state (id, title, byte counts, status, paused flag, update
 * count and start time) and leaves building the notification to subclasses through
 * onStatusChanged. Status changes go from updateStatus into applyStatus, which calls
 * onStatusChanged only when the status really changes or the call is forced. setProgress stores
 * byte counts and always calls onStatusChanged. Subclasses pass a built Notification to
 * postNotification, which hands the id, current status and notification to the
 * NotificationManager2 singleton.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class DownloadNotification {
    /**
     * An id of 0 makes postNotification skip posting.
     */
    private int id;
    private String title;
    private long currentBytes;
    private long totalBytes;
    /**
     * Starts at 0, so an unforced applyStatus(0, ...) on a new instance does not reach
     * onStatusChanged.
     */
    private int status = 0;
    private boolean paused;
    /**
     * Only incrementUpdateCount changes this, under the instance lock; getUpdateCount reads it
     * without that lock.
     */
    private int updateCount;
    protected Notification notification;
    /**
     * Zero means unset; getStartTime fills it on first use.
     */
    private long startTime;
    /**
     * When PatchProxy.isSupport reports a handler for a method's number, that guarded method hands
     * its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DownloadNotification(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public void applyDownloadInfo(DownloadInfo downloadInfo) {
        if (PatchProxy.isSupport(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 53611, new Class[]{DownloadInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 53611, new Class[]{DownloadInfo.class}, Void.TYPE);
            return;
        }
        // A null info leaves the id and title from the constructor unchanged.
        if (downloadInfo == null) {
            return;
        }
        this.id = downloadInfo.getId();
        this.title = downloadInfo.getTitle();
    }

    public int getId() {
        return this.id;
    }

    public long getCurrentBytes() {
        return this.currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getTitle() {
        return this.title;
    }

    public int getStatus() {
        return this.status;
    }

    public void updateStatus(int status, BaseException baseException, boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), baseException, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53612, new Class[]{Integer.TYPE, BaseException.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), baseException, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53612, new Class[]{Integer.TYPE, BaseException.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // This route never forces, so repeating the current status does nothing.
            applyStatus(status, baseException, flag, false);
        }
    }

    /**
     * Example: with status already 4, applyStatus(4, e, false, false) returns without a callback,
     * while applyStatus(4, e, false, true) calls onStatusChanged(e, false) again.
     */
    public void applyStatus(int status, BaseException baseException, boolean flag, boolean force) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), baseException, new Byte(flag ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53613, new Class[]{Integer.TYPE, BaseException.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), baseException, new Byte(flag ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53613, new Class[]{Integer.TYPE, BaseException.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (force || this.status != status) {
            // Only notify on a real status change unless forced
            this.status = status;
            onStatusChanged(baseException, flag);
        }
    }

    public long getStartTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53614, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53614, new Class[0], Long.TYPE)).longValue();
        }
        // The first call records the current time in milliseconds, and later calls return that
        // same value. The start time is therefore the moment of the first query, not of
        // construction.
        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
        }
        return this.startTime;
    }

    public void setProgress(long currentBytes, long totalBytes) {
        if (PatchProxy.isSupport(new Object[]{new Long(currentBytes), new Long(totalBytes)}, this, changeQuickRedirect, false, 53615, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(currentBytes), new Long(totalBytes)}, this, changeQuickRedirect, false, 53615, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        // This sets the field directly and does not go through applyStatus, so every progress
        // update calls onStatusChanged, even when the status is already 4.
        this.status = 4;
        onStatusChanged(null, false);
    }

    /**
     * Subclasses read the fields through the getters here, build the notification and usually pass
     * it to postNotification.
     */
    public abstract void onStatusChanged(BaseException baseException, boolean flag);

    public void postNotification(Notification notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, this, changeQuickRedirect, false, 53616, new Class[]{Notification.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{notification}, this, changeQuickRedirect, false, 53616, new Class[]{Notification.class}, Void.TYPE);
        } else if (this.id == 0 || notification == null) {
        } else {
            // The status is read when the call is made, so it is the value set by the most recent
            // applyStatus or setProgress.
            NotificationManager2.getInstance().postNotification(this.id, this.status, notification);
        }
    }

    /**
     * Synchronized so that increments from several threads are not lost.
     */
    public synchronized void incrementUpdateCount() {
        this.updateCount++;
    }

    public int getUpdateCount() {
        return this.updateCount;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}

/*
 * Fans download progress out to two listeners: an event listener held strongly and a UI listener
 * held through a WeakReference, so the UI side can be garbage-collected while the download still
 * reports. Each callback goes to the event listener first, then to the UI listener if it is still
 * alive. setDownloadId records the id, so a UI listener attached later through setUIUpdateListener
 * is told the current id at once.
 */
package com.ss.android.article.base.feature.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.download.DownloadInfoChangeListener;
import com.ss.android.common.download.DownloadShortInfo;

import java.lang.ref.WeakReference;

public class AppDownloadListener implements DownloadInfoChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private DownloadInfoChangeListener mEventListener;
    /**
     * Volatile so that a swap made by setUIUpdateListener is seen by the thread delivering
     * callbacks. Every assignment stores a new reference object, but its referent may be null or
     * already cleared.
     */
    private volatile WeakReference<DownloadInfoChangeListener> mUiUpdateListener;
    /**
     * The last id passed to setDownloadId, 0 until then; it is replayed to each new UI listener.
     */
    private long mDownloadId;
    private long mAdId;

    public AppDownloadListener(DownloadInfoChangeListener mBaseDownloadListener, DownloadInfoChangeListener mUiUpdateListener) {
        // Defaults the ad id to 0.
        this(mBaseDownloadListener, mUiUpdateListener, 0);
    }

    public AppDownloadListener(DownloadInfoChangeListener mBaseDownloadListener, DownloadInfoChangeListener mUiUpdateListener, long mAdId) {
        this.mEventListener = mBaseDownloadListener;
        this.mUiUpdateListener = new WeakReference<>(mUiUpdateListener);
        this.mAdId = mAdId;
    }

    @Override
    public void downloadInfoChange(DownloadShortInfo info, int downloadStatus, long currentBytes,
                                   long startBytes, long totalBytes) {
        if (PatchProxy.isSupport(new Object[]{info, new Integer(downloadStatus), new Long(currentBytes), new Long(startBytes), new Long(totalBytes)}, this, changeQuickRedirect, false, 39338, new Class[]{DownloadShortInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Integer(downloadStatus), new Long(currentBytes), new Long(startBytes), new Long(totalBytes)}, this, changeQuickRedirect, false, 39338, new Class[]{DownloadShortInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (mEventListener != null) {
            mEventListener.downloadInfoChange(info, downloadStatus, currentBytes, startBytes, totalBytes);
        }
        // Reads the volatile field once into a local, so the null check and get() act on the same
        // reference even if setUIUpdateListener replaces it meanwhile; get() returns null once the
        // UI listener has been collected.
        WeakReference<DownloadInfoChangeListener> uiRef = mUiUpdateListener;
        DownloadInfoChangeListener uiListener = uiRef != null ? uiRef.get() : null;
        if (uiListener != null) {
            uiListener.downloadInfoChange(info, downloadStatus, currentBytes, startBytes, totalBytes);
        }
    }

    @Override
    public void setDownloadId(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 39339, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 39339, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (mEventListener != null) {
            mEventListener.setDownloadId(id);
        }
        WeakReference<DownloadInfoChangeListener> uiRef = mUiUpdateListener;
        DownloadInfoChangeListener uiListener = uiRef != null ? uiRef.get() : null;
        if (uiListener != null) {
            uiListener.setDownloadId(id);
        }
        // Stored after forwarding, so that UI listeners attached later can be given it in
        // setUIUpdateListener.
        this.mDownloadId = id;
    }

    public void setAdId(long adId) {
        this.mAdId = adId;
    }

    public long getAdId() {
        return this.mAdId;
    }

    public void setUIUpdateListener(DownloadInfoChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 39340, new Class[]{DownloadInfoChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 39340, new Class[]{DownloadInfoChangeListener.class}, Void.TYPE);
            return;
        }
        // listener must be non-null because it is dereferenced on the next line. The new listener
        // immediately receives the stored download id, which is 0 if setDownloadId has not run
        // yet.
        mUiUpdateListener = new WeakReference<>(listener);
        listener.setDownloadId(mDownloadId);
    }

    public DownloadInfoChangeListener getUIUpdateListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39341, new Class[0], DownloadInfoChangeListener.class)) {
            return (DownloadInfoChangeListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39341, new Class[0], DownloadInfoChangeListener.class);
        }
        // Returns null once the weakly held UI listener has been collected.
        if (mUiUpdateListener != null) {
            return mUiUpdateListener.get();
        }
        return null;
    }
}

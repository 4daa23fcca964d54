/*
 * Lazily created singleton that implements IDownload by forwarding each call to an adapter object
 * built by reflection from a fixed class name. If that class cannot be loaded, created or cast,
 * the adapter stays null and each method falls back to a fixed result: -1 for a new task, null for
 * a query, false for the file check, an empty string for the text getters, and no action for the
 * void calls. inst() creates the single instance with double-checked locking on a volatile field.
 * Before delegating, every IDownload method first lets PatchProxy handle the call.
 */
package com.ss.android.common.download;

import android.content.Context;

import com.bytedance.common.utility.reflect.Reflect;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class DownloadManager implements IDownload {

    /**
     * Resolved by name at runtime; the class must implement IDownload and be creatable with no
     * arguments by Reflect.create(), or the adapter below stays null.
     */
    private static final String DOWNLOAD_DEPEND_ADAPTER_CLASS = "com.ss.android.download.DownloadAdapter";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile is what makes double-checked locking in inst() correct: without it, another thread
     * could see a non-null reference to a partly constructed instance.
     */
    private volatile static DownloadManager sInstance;

    /**
     * Null whenever reflection fails, which is why each method guards its delegation with a null
     * check.
     */
    private IDownload mDownloadDependAdapter = null;

    private DownloadManager() {
        try {
            // A missing class, a throwing constructor or a failed cast to IDownload are all caught
            // below as Throwable and only printed, so construction itself never fails.
            IDownload download = (IDownload) Reflect.on(DOWNLOAD_DEPEND_ADAPTER_CLASS).create().get();
            // Guards against get() yielding null, which leaves the field null.
            if (download != null) {
                mDownloadDependAdapter = download;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static DownloadManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 44657, new Class[0],
                DownloadManager.class)) {
            return (DownloadManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 44657,
                    new Class[0], DownloadManager.class);
        }
        // The outer check skips locking once the instance exists; the inner check, under the lock,
        // stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public long addDownloadTask(String url, String title, boolean allow_wifi_only,
                                Context context, String eventTag,
                                Map<String, String> extras, boolean allow_system_downloader,
                                boolean allow_lp, boolean allow_all_network) {
        // The booleans are boxed as Byte 1 or 0 to fit the Object[] argument list, while the
        // Class[] still lists boolean.class so the method signature is matched exactly.
        if (PatchProxy.isSupport(new Object[]{url, title, new Byte(allow_wifi_only ? (byte) 1 : (byte) 0), context,
                eventTag, extras, new Byte(allow_system_downloader ? (byte) 1 : (byte) 0),
                new Byte(allow_lp ? (byte) 1 : (byte) 0), new Byte(allow_all_network ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 44658,
                new Class[]{String.class, String.class, boolean.class, Context.class, String.class, Map.class,
                        boolean.class, boolean.class, boolean.class}, long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{url, title,
                    new Byte(allow_wifi_only ? (byte) 1 : (byte) 0), context, eventTag, extras,
                    new Byte(allow_system_downloader ? (byte) 1 : (byte) 0), new Byte(allow_lp ? (byte) 1 : (byte) 0),
                    new Byte(allow_all_network ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44658,
                    new Class[]{String.class, String.class, boolean.class, Context.class, String.class, Map.class,
                            boolean.class, boolean.class, boolean.class}, long.class);
        }
        // Delegates with the arguments unchanged, so the adapter owns the meaning of the flags and
        // the returned id.
        if (mDownloadDependAdapter != null) {
            return mDownloadDependAdapter.addDownloadTask(url, title, allow_wifi_only, context, eventTag, extras, allow_system_downloader, allow_lp, allow_all_network);
        }
        // Without an adapter no task is created, and -1 is returned as the download id.
        return -1;
    }

    @Override
    public void handleStatusClick(Context context, int event_type, long downloadId, String extra) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(event_type), new Long(downloadId), extra}, this,
                changeQuickRedirect, false, 44659,
                new Class[]{Context.class, int.class, long.class, String.class}, void.class)) {
            // For void methods the dispatch runs the replacement, and the return that follows
            // stops the original body from also running.
            PatchProxy.accessDispatch(new Object[]{context, new Integer(event_type), new Long(downloadId), extra},
                    this, changeQuickRedirect, false, 44659,
                    new Class[]{Context.class, int.class, long.class, String.class}, void.class);
            return;
        }
        // With no adapter the click is silently ignored.
        if (mDownloadDependAdapter != null) {
            mDownloadDependAdapter.handleStatusClick(context, event_type, downloadId, extra);
        }
    }

    @Override
    public DownloadShortInfo queryDownloadInfo(Context context, String filename) {
        if (PatchProxy.isSupport(new Object[]{context, filename}, this, changeQuickRedirect, false, 44660,
                new Class[]{Context.class, String.class}, DownloadShortInfo.class)) {
            return (DownloadShortInfo) PatchProxy.accessDispatch(new Object[]{context, filename}, this,
                    changeQuickRedirect, false, 44660, new Class[]{Context.class, String.class},
                    DownloadShortInfo.class);
        }
        if (mDownloadDependAdapter != null) {
            return mDownloadDependAdapter.queryDownloadInfo(context, filename);
        }
        // Null means no adapter is present, so callers must handle a null result.
        return null;
    }

    @Override
    public boolean isDownloadSuccessAndFileNotExist(Context context, DownloadShortInfo info) {
        if (PatchProxy.isSupport(new Object[]{context, info}, this, changeQuickRedirect, false, 44661,
                new Class[]{Context.class, DownloadShortInfo.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, info}, this, changeQuickRedirect, false,
                    44661, new Class[]{Context.class, DownloadShortInfo.class}, boolean.class);
        }
        if (mDownloadDependAdapter != null) {
            return mDownloadDependAdapter.isDownloadSuccessAndFileNotExist(context, info);
        }
        // Falls back to false when there is no adapter.
        return false;
    }

    @Override
    public void handleAppInstalled(Context context, String pkg_name) {
        if (PatchProxy.isSupport(new Object[]{context, pkg_name}, this, changeQuickRedirect, false, 44662,
                new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, pkg_name}, this, changeQuickRedirect, false, 44662,
                    new Class[]{Context.class, String.class}, void.class);
            return;
        }
        if (mDownloadDependAdapter != null) {
            mDownloadDependAdapter.handleAppInstalled(context, pkg_name);
        }
    }

    @Override
    public String getFailedReson(Context context, long id) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(id)}, this, changeQuickRedirect, false, 44663,
                new Class[]{Context.class, long.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Long(id)}, this, changeQuickRedirect,
                    false, 44663, new Class[]{Context.class, long.class}, String.class);
        }
        if (mDownloadDependAdapter != null) {
           return mDownloadDependAdapter.getFailedReson(context, id);
        }
        // Falls back to an empty string rather than null, so callers can use the result without a
        // null check.
        return "";
    }

    @Override
    public String getDownloadExtra(Context context, long id) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(id)}, this, changeQuickRedirect, false, 44664,
                new Class[]{Context.class, long.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Long(id)}, this, changeQuickRedirect,
                    false, 44664, new Class[]{Context.class, long.class}, String.class);
        }
        if (mDownloadDependAdapter != null) {
            return mDownloadDependAdapter.getDownloadExtra(context, id);
        }
        // Same fallback as getFailedReson: an empty string when there is no adapter.
        return "";
    }

    @Override
    public void registerDownloadListener(Context context, Long downloadId, DownloadInfoChangeListener listener, String logTag, int displayPosition, String extra) {
        // Here downloadId is a boxed Long, unlike the long ids elsewhere, so Long.class appears in
        // the signature array and the value is passed without new boxing.
        if (PatchProxy.isSupport(new Object[]{context, downloadId, listener, logTag, new Integer(displayPosition),
                extra}, this, changeQuickRedirect, false, 44665,
                new Class[]{Context.class, Long.class, DownloadInfoChangeListener.class, String.class, int.class,
                        String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, downloadId, listener, logTag,
                    new Integer(displayPosition), extra}, this, changeQuickRedirect, false, 44665,
                    new Class[]{Context.class, Long.class, DownloadInfoChangeListener.class, String.class, int.class,
                            String.class}, void.class);
            return;
        }
        if (mDownloadDependAdapter != null) {
            mDownloadDependAdapter.registerDownloadListener(context, downloadId, listener, logTag, displayPosition, extra);
        }
    }

    @Override
    public void unregisterDownloadListener(Context context, Long downloadId, DownloadInfoChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, downloadId, listener}, this, changeQuickRedirect, false, 44666,
                new Class[]{Context.class, Long.class, DownloadInfoChangeListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, downloadId, listener}, this, changeQuickRedirect, false,
                    44666, new Class[]{Context.class, Long.class, DownloadInfoChangeListener.class}, void.class);
            return;
        }
        // With no adapter nothing was registered, so unregistering is a no-op.
        if (mDownloadDependAdapter != null) {
            mDownloadDependAdapter.unregisterDownloadListener(context, downloadId, listener);
        }
    }

    @Override
    public void hideNotification(Context context, long downloadId) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(downloadId)}, this, changeQuickRedirect, false, 44667,
                new Class[]{Context.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(downloadId)}, this, changeQuickRedirect, false,
                    44667, new Class[]{Context.class, long.class}, void.class);
            return;
        }
        // A no-op without an adapter.
        if (mDownloadDependAdapter != null) {
            mDownloadDependAdapter.hideNotification(context, downloadId);
        }
    }

}

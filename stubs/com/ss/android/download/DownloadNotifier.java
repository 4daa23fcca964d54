/*
 * Stand-in for the maker's in-app download manager (not served by any registry), written from
 * the app's callers: tells each registered listener how its download goes, by looking at the
 * download every half second on the main thread while someone watches it. Status passed on:
 * 1 running (or waiting), 2 paused, 3 ended (successful or failed); a download that ended is
 * reported once and then no longer watched.
 */
package com.ss.android.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.common.download.DownloadInfoChangeListener;
import com.ss.android.common.download.DownloadShortInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadNotifier {
    private static final long POLL_MILLIS = 500;
    private static volatile DownloadNotifier sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Long, Watch> mWatches = new HashMap<>();
    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    private static final class Watch {
        final List<DownloadInfoChangeListener> listeners = new ArrayList<>();
        long startBytes = -1;
        DownloadShortInfo last;
    }

    private DownloadNotifier(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DownloadNotifier inst(Context context) {
        if (sInstance == null) {
            synchronized (DownloadNotifier.class) {
                if (sInstance == null) {
                    sInstance = new DownloadNotifier(context);
                }
            }
        }
        return sInstance;
    }

    public synchronized void registerDownloadListener(long downloadId, DownloadInfoChangeListener listener,
                                                      String logTag, int displayPosition, String extra) {
        if (listener == null || downloadId < 0) {
            return;
        }
        Watch watch = mWatches.get(downloadId);
        if (watch == null) {
            watch = new Watch();
            mWatches.put(downloadId, watch);
        }
        if (!watch.listeners.contains(listener)) {
            watch.listeners.add(listener);
            listener.setDownloadId(downloadId);
        }
        mHandler.removeCallbacks(mPoll);
        mHandler.post(mPoll);
    }

    public synchronized void unregisterDownloadListener(long downloadId, DownloadInfoChangeListener listener) {
        Watch watch = mWatches.get(downloadId);
        if (watch != null) {
            watch.listeners.remove(listener);
            if (watch.listeners.isEmpty()) {
                mWatches.remove(downloadId);
            }
        }
    }

    private void poll() {
        List<Object[]> calls = new ArrayList<>();
        synchronized (this) {
            DownloadManager manager = DownloadManager.inst(mContext);
            for (Iterator<Map.Entry<Long, Watch>> it = mWatches.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Long, Watch> e = it.next();
                Watch watch = e.getValue();
                DownloadShortInfo info = manager.query(e.getKey());
                if (info == null) {
                    it.remove();
                    continue;
                }
                if (watch.startBytes < 0) {
                    watch.startBytes = info.currentBytes;
                }
                boolean changed = watch.last == null || watch.last.status != info.status
                        || watch.last.currentBytes != info.currentBytes;
                int status = statusOf(info.status);
                if (changed) {
                    for (DownloadInfoChangeListener l : watch.listeners) {
                        calls.add(new Object[]{l, info, status, watch.startBytes});
                    }
                }
                watch.last = info;
                if (status == 3) {
                    it.remove();
                }
            }
            if (!mWatches.isEmpty()) {
                mHandler.postDelayed(mPoll, POLL_MILLIS);
            }
        }
        for (Object[] c : calls) {
            DownloadShortInfo info = (DownloadShortInfo) c[1];
            ((DownloadInfoChangeListener) c[0]).downloadInfoChange(info, (Integer) c[2], info.currentBytes,
                    (Long) c[3], info.totalBytes);
        }
    }

    private static int statusOf(int systemStatus) {
        switch (systemStatus) {
            case android.app.DownloadManager.STATUS_PAUSED:
                return 2;
            case android.app.DownloadManager.STATUS_SUCCESSFUL:
            case android.app.DownloadManager.STATUS_FAILED:
                return 3;
            default:
                return 1;
        }
    }
}

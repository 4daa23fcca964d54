package com.ss.android.newmedia.download.common;

import android.content.Context;

import com.ss.android.common.download.IDownloadAppEventHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's side of download events: a finished app download goes to every listener registered
 * (held weakly, so a screen that registered does not outlive itself).
 */
public class DownloadAppEventHandler implements IDownloadAppEventHandler {

    public interface OnDownloadCompletedListener {
        void onDownloadFinish(String downloadId, String packageName);
    }

    private static DownloadAppEventHandler sInstance;
    private final List<WeakReference<OnDownloadCompletedListener>> mListeners = new ArrayList<>();

    public static synchronized DownloadAppEventHandler inst(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadAppEventHandler();
        }
        return sInstance;
    }

    public synchronized void registerDownloadCompletedListener(OnDownloadCompletedListener listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<OnDownloadCompletedListener> ref : mListeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        mListeners.add(new WeakReference<>(listener));
    }

    public synchronized void unregisterDownloadCompletedListener(OnDownloadCompletedListener listener) {
        Iterator<WeakReference<OnDownloadCompletedListener>> it = mListeners.iterator();
        while (it.hasNext()) {
            OnDownloadCompletedListener l = it.next().get();
            if (l == null || l == listener) {
                it.remove();
            }
        }
    }

    @Override
    public void onDownloadFinish(String downloadId, String packageName) {
        List<OnDownloadCompletedListener> targets = new ArrayList<>();
        synchronized (this) {
            Iterator<WeakReference<OnDownloadCompletedListener>> it = mListeners.iterator();
            while (it.hasNext()) {
                OnDownloadCompletedListener l = it.next().get();
                if (l == null) {
                    it.remove();
                } else {
                    targets.add(l);
                }
            }
        }
        for (OnDownloadCompletedListener l : targets) {
            l.onDownloadFinish(downloadId, packageName);
        }
    }
}

package com.ss.android.charge_lockscreen;

/**
 * Passes the lock screen's "content changed" signal (from its pre-draw listener) to whoever
 * redraws the blurred panels; release() stops further refreshes.
 */
public class LockScreenController {
    private RefreshListener mRefreshListener;

    public interface RefreshListener {
        void onRefresh();
    }

    public void setRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    public void notifyRefresh() {
        RefreshListener listener = mRefreshListener;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void release() {
        mRefreshListener = null;
    }
}

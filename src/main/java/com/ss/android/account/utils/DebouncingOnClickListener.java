/*
 * Click listener base that forwards a click to doClick only if no click was accepted within the
 * last interval milliseconds, 500 by default. Accepting a click clears enabled and posts
 * ENABLE_AGAIN to a shared main-looper Handler, which sets enabled back after the interval.
 */
package com.ss.android.account.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long DEFAULT_INTERVAL = 500;

    /**
     * One Handler shared by all instances; each instance posts its own ENABLE_AGAIN runnable.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private boolean enabled = true;

    private long interval;

    public DebouncingOnClickListener(long interval) {
        this.interval = interval;
    }

    public DebouncingOnClickListener() {
        this(DEFAULT_INTERVAL);
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 32640, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 32640, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // enabled is cleared before doClick runs; with the default, clicks at 0 ms and 300 ms give
        // one doClick, and a third at 600 ms gives another.
        if (enabled) {
            enabled = false;
            HANDLER.postDelayed(ENABLE_AGAIN, interval);
            doClick(v);
        }
    }

    public long getInterval() {
        return this.interval;
    }

    /**
     * A new interval applies from the next accepted click; a re-enable already posted keeps its
     * old delay.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public abstract void doClick(View v);

    private final Runnable ENABLE_AGAIN = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32641, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32641, new Class[0], Void.TYPE);
                return;
            }
            enabled = true;
        }
    };

}

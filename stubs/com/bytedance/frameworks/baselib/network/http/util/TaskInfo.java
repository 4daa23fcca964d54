/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: a handle a caller keeps to cancel a download that is running.
 */
package com.bytedance.frameworks.baselib.network.http.util;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskInfo {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    public final int id = sNextId.getAndIncrement();
    private volatile boolean mCanceled;

    public int getId() {
        return id;
    }

    public void setCanceled() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}

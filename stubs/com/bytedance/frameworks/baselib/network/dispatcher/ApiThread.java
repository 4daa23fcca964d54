/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: one unit of background work with a priority, handed to a RequestQueue.
 */
package com.bytedance.frameworks.baselib.network.dispatcher;

import com.bytedance.common.utility.concurrent.ThreadPlus;

public class ApiThread extends ThreadPlus implements IRequest {
    private final IRequest.Priority mPriority;
    private volatile boolean mCanceled;

    public ApiThread(String name, IRequest.Priority priority) {
        super(null, name, priority == IRequest.Priority.LOW);
        mPriority = priority == null ? IRequest.Priority.NORMAL : priority;
    }


    /** The queue's order (a Thread's own getPriority is its scheduling priority). */
    public IRequest.Priority getRequestPriority() {
        return mPriority;
    }

    public void cancel() {
        mCanceled = true;
    }

    /** True once cancel() was called; the work checks it to drop its result. */
    public boolean isCanceled() {
        return mCanceled;
    }
}

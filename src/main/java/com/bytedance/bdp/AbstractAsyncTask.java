package com.bytedance.bdp;

/**
 * Base of the host-depend wrappers: the delegate that getDelegate() makes is kept, and each wrapper
 * forwards its calls to it once it is there.
 */
public abstract class AbstractAsyncTask {
    protected Object delegate;

    public AbstractAsyncTask() {
        this.delegate = getDelegate();
    }

    /** The implementation to forward to; null when the host gives none. */
    public Object getDelegate() {
        return null;
    }

    public boolean hasDelegate() {
        return this.delegate != null;
    }

    public boolean isDelegateReady() {
        return hasDelegate();
    }

    public boolean isReady() {
        return hasDelegate();
    }
}

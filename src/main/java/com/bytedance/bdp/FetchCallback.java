package com.bytedance.bdp;

/**
 * Callback receiving either a result or a failure.
 */
public abstract class FetchCallback<T> {
    public abstract void onSuccess(T t);

    /**
     * Empty by default, so failures are ignored unless a subclass overrides this.
     */
    public void onFail(int errorCode, String errorMessage) {
    }
}

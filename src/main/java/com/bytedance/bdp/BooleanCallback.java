package com.bytedance.bdp;

/** Outcome of a yes/no query to a service: the answer, or the error that stopped it. */
public interface BooleanCallback {
    void onResult(boolean result);

    void onError(Throwable throwable);
}

package com.bytedance.bdp;

/** A unit of background work that gives a result (run through AsyncTaskCallable / AsyncTask3). */
public interface TaskCallable<V> {
    V call();
}

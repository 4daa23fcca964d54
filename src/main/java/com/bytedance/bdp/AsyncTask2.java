package com.bytedance.bdp;

/**
 * A unit of work with no result, handed to ThreadUtils / AsyncTaskChain to run on a pool or the main thread.
 */
public interface AsyncTask2 {
    void run();
}

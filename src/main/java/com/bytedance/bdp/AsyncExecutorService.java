package com.bytedance.bdp;

/**
 * The host's background executor, registered with BdpManager and looked up on every use.
 */
public interface AsyncExecutorService {
    void execute(Runnable runnable);

    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);

    void remove(Runnable runnable);

    void postToQueue(Runnable runnable);
}

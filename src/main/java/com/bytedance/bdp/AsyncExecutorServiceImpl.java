package com.bytedance.bdp;

/**
 * The runtime's executor service (AsyncExecutorService): UI work (dialogs, view changes) runs on
 * the main thread, inline when already there (execute) or posted behind the current message (post,
 * postDelayed, remove); postToQueue runs work in order on the platform's background thread.
 */
public class AsyncExecutorServiceImpl implements AsyncExecutorService {
    @Override
    public void execute(Runnable runnable) {
        ThreadUtils.postOnMain(runnable, true);
    }

    @Override
    public void post(Runnable runnable) {
        ThreadUtils.postOnMain(runnable, false);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.postDelayed(runnable, delayMillis);
    }

    @Override
    public void remove(Runnable runnable) {
        ThreadUtils.removeCallbacks(runnable);
    }

    @Override
    public void postToQueue(Runnable runnable) {
        PlatformThreads.getBackHandler().post(runnable);
    }
}

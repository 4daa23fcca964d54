package com.ss.android.article.calendar;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

/**
 * Runs the application's delayed initialisation once the main thread first falls idle after
 * start-up, so it does not hold up the first screen.
 */
public class AppDelayInit {
    private final Runnable mTask;
    private boolean mDone;

    public AppDelayInit(Runnable task) {
        mTask = task;
    }

    public void prepare() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        runOnce();
                        return false;
                    }
                });
            }
        });
    }

    private void runOnce() {
        if (mDone) {
            return;
        }
        mDone = true;
        mTask.run();
    }
}

/*
 * Runs a Callable from run(), sending its value to onResult or anything it throws to onException,
 * with state keeping later run calls from repeating the work.
 */
package com.zalneren.async;

import java.util.concurrent.Callable;

/**
 * 支持任务抽象。
 */
public abstract class CallableTask<V> implements Runnable {

    /**
     * 0 not started, 1 running, 2 succeeded, 3 failed; any non-zero value makes run return at
     * once.
     */
    private volatile int state;

    private Callable<V> callable;

    public CallableTask(Callable<V> callable) {
        if (callable == null) {
            throw new NullPointerException("callable should not null");
        }
        this.callable = callable;
        this.state = 0;
    }

    @Override
    public void run() {
        if (state != 0) {
            return;
        }
        state = 1;
        V value;
        try {
            value = callable.call();
        } catch (Throwable e) {
            onException(e);
            state = 3;
            return;
        }
        // Outside the try, so an exception thrown by onResult escapes run instead of reaching
        // onException, and state stays 1.
        onResult(value);
        state = 2;
    }

    protected abstract void onResult(V value);

    protected abstract void onException(Throwable error);

}

package com.ss.android.common.load;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Runs the proxy's doInBackground for each loadData on a few worker threads and hands the result
 * to the proxy's onLoaded on the main thread. A key already waiting or running is not queued
 * again; beyond maxPending waiting tasks the oldest is dropped (with lifo the newest runs first).
 * pause holds the queue, resume releases it, stop drops it and every later result.
 */
public class AsyncLoader<K, T, P, E, R> {

    public interface LoaderProxy<K, T, P, E, R> {
        R doInBackground(K key, T param, P extra);

        void onLoaded(K key, T param, P extra, E extra2, R result);
    }

    private final LoaderProxy<K, T, P, E, R> mProxy;
    private final int mMaxPending;
    private final int mThreadCount;
    private final boolean mLifo;
    private final ArrayDeque<Task> mQueue = new ArrayDeque<>();
    private final Set<K> mRunning = new HashSet<>();
    private final Map<K, Task> mRunningTasks = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mWorkers;
    private boolean mPaused;
    private boolean mStopped;

    public AsyncLoader(LoaderProxy<K, T, P, E, R> proxy) {
        this(16, 2, proxy, false);
    }

    public AsyncLoader(int maxPending, int threadCount, LoaderProxy<K, T, P, E, R> proxy) {
        this(maxPending, threadCount, proxy, false);
    }

    public AsyncLoader(int maxPending, int threadCount, LoaderProxy<K, T, P, E, R> proxy, boolean lifo) {
        mProxy = proxy;
        mMaxPending = Math.max(1, maxPending);
        mThreadCount = Math.max(1, threadCount);
        mLifo = lifo;
    }

    public synchronized void loadData(K key, T param, P extra, E extra2) {
        if (mStopped || mProxy == null) {
            return;
        }
        if (mRunning.contains(key)) {
            return;
        }
        for (Task task : mQueue) {
            if (equal(task.key, key)) {
                return;
            }
        }
        mQueue.addLast(new Task(key, param, extra, extra2));
        while (mQueue.size() > mMaxPending) {
            mQueue.pollFirst();
        }
        startWorkers();
    }

    /** Drops the waiting task of this key (a running one still ends, its result is dropped). */
    public synchronized void cancelTask(K key, T param) {
        Iterator<Task> it = mQueue.iterator();
        while (it.hasNext()) {
            if (equal(it.next().key, key)) {
                it.remove();
            }
        }
        mRunning.remove(key);
        mRunningTasks.remove(key);
    }

    /** Whether a task of this key waits or runs. */
    public synchronized boolean isInQueue(K key) {
        if (mRunning.contains(key)) {
            return true;
        }
        for (Task task : mQueue) {
            if (equal(task.key, key)) {
                return true;
            }
        }
        return false;
    }

    /** Drops every waiting task; running ones still deliver. */
    public synchronized void clearQueue() {
        mQueue.clear();
    }

    public synchronized void pause() {
        mPaused = true;
    }

    public synchronized void resume() {
        mPaused = false;
        startWorkers();
    }

    public synchronized void stop() {
        mStopped = true;
        mQueue.clear();
        mRunning.clear();
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void startWorkers() {
        while (!mPaused && !mStopped && mWorkers < mThreadCount && !mQueue.isEmpty()) {
            mWorkers++;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, "AsyncLoader").start();
        }
    }

    private void work() {
        while (true) {
            final Task task;
            synchronized (this) {
                task = (mPaused || mStopped) ? null : (mLifo ? mQueue.pollLast() : mQueue.pollFirst());
                if (task == null) {
                    mWorkers--;
                    return;
                }
                mRunning.add(task.key);
                mRunningTasks.put(task.key, task);
            }
            R result = null;
            try {
                result = mProxy.doInBackground(task.key, task.param, task.extra);
            } catch (Throwable ignored) {
            }
            final R r = result;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (AsyncLoader.this) {
                        if (mStopped || mRunningTasks.get(task.key) != task) {
                            return;
                        }
                        mRunningTasks.remove(task.key);
                        mRunning.remove(task.key);
                    }
                    mProxy.onLoaded(task.key, task.param, task.extra, task.extra2, r);
                }
            });
        }
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private final class Task {
        final K key;
        final T param;
        final P extra;
        final E extra2;

        Task(K key, T param, P extra, E extra2) {
            this.key = key;
            this.param = param;
            this.extra = extra;
            this.extra2 = extra2;
        }
    }
}

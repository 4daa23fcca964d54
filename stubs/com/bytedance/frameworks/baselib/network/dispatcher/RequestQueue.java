/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: the shared queue whose download lane runs the queued tasks on a pool of its own
 * threads, higher priorities first.
 */
package com.bytedance.frameworks.baselib.network.dispatcher;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class RequestQueue {
    private static final int DOWNLOAD_THREADS = 4;
    private static volatile RequestQueue sDefault;

    private final AtomicLong mSequence = new AtomicLong();
    private final ThreadPoolExecutor mDownloadPool = new ThreadPoolExecutor(DOWNLOAD_THREADS, DOWNLOAD_THREADS,
            30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());

    public static RequestQueue getDefaultRequestQueue() {
        if (sDefault == null) {
            synchronized (RequestQueue.class) {
                if (sDefault == null) {
                    sDefault = new RequestQueue();
                }
            }
        }
        return sDefault;
    }

    public void addDownload(ApiThread thread) {
        if (thread != null) {
            mDownloadPool.execute(new Entry(thread, mSequence.getAndIncrement()));
        }
    }

    private static final class Entry implements Runnable, Comparable<Entry> {
        final ApiThread thread;
        final long sequence;

        Entry(ApiThread thread, long sequence) {
            this.thread = thread;
            this.sequence = sequence;
        }

        @Override
        public void run() {
            thread.run();
        }

        @Override
        public int compareTo(Entry other) {
            int byPriority = other.thread.getRequestPriority().ordinal() - thread.getRequestPriority().ordinal();
            return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
        }
    }
}

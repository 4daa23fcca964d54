/*
 * Debounces tasks on a dedicated handler thread. submit moves onto that thread, cancels pending
 * messages with the same flag and schedules the task as a delayed message whose what is the flag,
 * so repeated submits within the delay collapse into the last one. The handler callback runs the
 * task with running set around execute, then calls onFinish. After quit2 stops the thread, submit
 * only logs.
 */
package com.bytedance.bdp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tt.miniapphost.AppBrandLogger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 防频繁操作
 */
public class AntiTaskScheduler {
    private static final AtomicInteger threadSeq = new AtomicInteger();
    private Handler handler;
    /**
     * Read and written only on the handler thread, in the callback and in the runnable posted by
     * submit, so it needs no synchronisation.
     */
    private boolean running;

    AntiTaskScheduler() {
        HandlerThread handlerThread = PlatformThreads.getThread("anti#" + threadSeq.incrementAndGet(), 0);
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Object ob = msg.obj;
                if (ob instanceof AntiTask) {
                    AntiTask task = (AntiTask) ob;
                    try {
                        running = true;
                        task.execute(msg.what);
                    } finally {
                        running = false;
                        task.onFinish();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void quit2() {
        Handler h = handler;
        if (h == null) return;
        // Cleared before the queue is emptied so that a later submit, or a submit runnable that
        // still runs, finds null and returns.
        handler = null;
        h.removeCallbacksAndMessages(null);
        h.getLooper().quit();
    }

    /**
     * 提交任务
     *
     * @param task    任务
     * @param delay   延迟多久（毫秒）
     * @param cloneTo 任务标记，作为消息的 what
     */
    public void submit(final AntiTask task, final long delay, final int cloneTo) {
        final Handler h = handler;
        if (h == null || task == null) {
            AppBrandLogger.e("Anti-TaskHelper", "submit: scheduler destroy");
            return;
        }
        AppBrandLogger.d("Anti-TaskHelper", "submit delay=" + delay + ",flag?" + cloneTo);
        h.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the handler thread, so cancelling and scheduling cannot interleave with
                // a running task. For example, submitting flag 1 with 500 ms twice, 100 ms apart,
                // removes the first message and runs the task once, 500 ms after the second
                // submit. Every submit also drops pending flag-2 messages.
                if (2 != cloneTo) h.removeMessages(cloneTo);
                h.removeMessages(2);
                final Handler h2 = handler;
                if (h2 == null) {
                    AppBrandLogger.e("Anti-TaskHelper", "realSubmit: scheduler destroy");
                    return;
                }
                // A flag-2 submit that arrives while a task is executing is discarded rather than
                // queued.
                if (2 == cloneTo && running) {
                    AppBrandLogger.w("Anti-TaskHelper", "realSubmit: is running");
                } else {
                    h2.sendMessageDelayed(Message.obtain(h2, cloneTo, task), delay);
                    AppBrandLogger.d("Anti-TaskHelper", "realSubmit: delayed " + delay + "ms, isLogin?" + (1 == cloneTo));
                }
            }
        });
    }

    public static abstract class AntiTask {

        /**
         * 触发任务
         *
         * @param cloneFlag 标识
         */
        abstract void execute(int cloneFlag);

        /**
         * 任务结束时触发，提供做后续动作的机会
         */
        abstract void onFinish();
    }
}

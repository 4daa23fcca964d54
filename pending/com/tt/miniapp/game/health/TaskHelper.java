/*
 * Runs anti-addiction tasks one at a time on a dedicated handler thread; each instance gets its
 * own thread, named anti# plus a shared counter. submit moves onto that thread, drops pending
 * tasks of the same kind and any pending heartbeat, then queues the task with its delay as a
 * message whose what is the flag. The handler runs act with that flag and always follows with
 * onFinished. destroy detaches the handler and quits its looper, and later submits are only
 * logged.
 */
package com.tt.miniapp.game.health;

import lib.core.app.helper.EventParamsBuilder;
import lib.core.base.Logger2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskHelper {

    public static final String TAG = "Anti-TaskHelper";

    /**
     * onFinished runs after act even when act throws.
     */
    public abstract static class ITask {

        public abstract void act(int type);

        public abstract void onFinished();
    }

    public static final int TASK_LOGIN = 1;
    public static final int TASK_HEARTBEAT = 2;

    public static final AtomicInteger sThreadNo = new AtomicInteger();

    public Handler mHandler;
    /**
     * True only while a task's act runs on the handler thread.
     */
    public boolean mIsRunning;

    public TaskHelper() {
        HandlerThread ht = EventParamsBuilder.newHandlerThread("anti#" + sThreadNo.incrementAndGet());
        mHandler = new Handler(ht.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Object obj = msg.obj;
                if (obj instanceof ITask) {
                    ITask reply = (ITask) obj;
                    try {
                        mIsRunning = true;
                        reply.act(msg.what);
                    } finally {
                        mIsRunning = false;
                        reply.onFinished();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Clearing mHandler first makes submit and realSubmit refuse further work; pending messages
     * are removed before the looper quits.
     */
    public void destroy() {
        final Handler handler = mHandler;
        if (null != handler) {
            mHandler = null;
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
        }
    }

    /**
     * Example: with a heartbeat pending at 60 s, submitting a login removes the heartbeat and
     * queues the login with its delay.
     */
    public void submit(final ITask task, final long delayMillis, final int flag) {
        final Handler handler = mHandler;
        if (null == handler || null == task) {
            Logger2.error(TAG, "submit: scheduler destroy");
            return;
        }
        Logger2.info(TAG, "submit delay=" + delayMillis + ",flag?" + flag);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TASK_HEARTBEAT != flag) {// 非心跳任务先移除同类待执行任务
                    handler.removeMessages(flag);
                }
                // Every submit, a heartbeat included, clears any pending heartbeat, so at most one
                // heartbeat is queued, and none stays queued after a login until one is submitted
                // again.
                handler.removeMessages(TASK_HEARTBEAT);
                realSubmit(task, delayMillis, flag);
            }
        });
    }

    private void realSubmit(@NonNull ITask task, long delayMillis, int flag) {
        Handler handler = mHandler;
        if (null == handler) {
            Logger2.error(TAG, "realSubmit: scheduler destroy");
        } else if (TASK_HEARTBEAT == flag && mIsRunning) {
            Logger2.warn(TAG, "realSubmit: is running");
        } else {
            // The message what is the flag, which is the value that removeMessages(flag) matches
            // in submit.
            handler.sendMessageDelayed(Message.obtain(handler, flag, task), delayMillis);
            Logger2.info(TAG,
                (new StringBuilder()).append("realSubmit: delayed ").append(delayMillis).append("ms, isLogin?")
                    .append(flag == TASK_LOGIN).toString());
        }
    }

}

/*
 * Runs a Callable at most once and reports the outcome through the abstract onSuccess or onFailure
 * hooks, recording progress in a volatile state field.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Callable;

public abstract class CallableTask<V> implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Callable<V> callable;

    /**
     * Values used by run: 0 not started, 1 running, 2 succeeded, 3 failed.
     */
    private volatile int state;

    public CallableTask(Callable<V> callable) {
        if (callable == null) {
            throw new NullPointerException("callable should not null");
        }
        this.callable = callable;
        this.state = 0;
    }

    public abstract void onSuccess(V v);

    public abstract void onFailure(Throwable throwable);

    public void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5930, new Class[0], Void.TYPE)) {
            // Every run after the first returns at once, because state has already left 0.
            if (this.state != 0) {
                return;
            }
            this.state = 1;
            V v;
            try {
                v = this.callable.call();
            } catch (Throwable t) {
                // Any Throwable from call, including Errors, goes to onFailure; onSuccess is
                // reached only when call returns normally.
                onFailure(t);
                this.state = 3;
                return;
            }
            // State changes only after the hook returns, so an exception thrown by onSuccess
            // leaves state at 1.
            onSuccess(v);
            this.state = 2;
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5930, new Class[0], Void.TYPE);
        }
    }
}

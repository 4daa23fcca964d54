/*
 * Builds a linked list of steps in which each step's function receives the previous step's result,
 * and each step can ask to run on the main thread, a CPU pool or an IO pool. create makes the
 * first step with the IO type, and then or thenOn append a step and return the new tail. start may
 * be called on any step; it walks back through previous to the head and runs from there. run moves
 * to the right thread by resubmitting itself, applies the function, then calls run on the next
 * step, which may move again.
 */
package com.ss.android.downloadlib.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.downloadlib.AppDownloadManager;
import com.ss.android.downloadlib.DownloadEventDispatcher;

import java.lang.ref.SoftReference;

public class TaskChain<P, R> implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The function is held softly, so if it is collected the step stops and no later step runs,
     * with no result or signal.
     */
    private SoftReference<Function<P, R>> callbackRef;
    private TaskChain<R, ?> next;
    private P param;
    private int threadType;
    private R result;
    private TaskChain<?, P> previous;

    private TaskChain(int threadType, Function<P, R> callback, P param) {
        this.threadType = threadType;
        callbackRef = new SoftReference<>(callback);
        this.param = param;
    }

    public static <P, R> TaskChain<P, R> create(Function<P, R> callback, P param) {
        if (PatchProxy.isSupport(new Object[]{callback, param}, null, changeQuickRedirect, true, 46761, new Class[]{Function.class, Object.class}, TaskChain.class)) {
            return (TaskChain) PatchProxy.accessDispatch(new Object[]{callback, param}, null, changeQuickRedirect, true, 46761, new Class[]{Function.class, Object.class}, TaskChain.class);
        }
        return new TaskChain<>(2, callback, param);
    }

    public <NR> TaskChain<R, NR> thenOn(int threadType, Function<R, NR> callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(threadType), callback}, this, changeQuickRedirect, false, 46762, new Class[]{Integer.TYPE, Function.class}, TaskChain.class)) {
            return (TaskChain) PatchProxy.accessDispatch(new Object[]{new Integer(threadType), callback}, this, changeQuickRedirect, false, 46762, new Class[]{Integer.TYPE, Function.class}, TaskChain.class);
        }
        TaskChain chain = new TaskChain<>(threadType, callback, null);
        // next is overwritten, so calling thenOn twice on the same step keeps only the last
        // branch.
        next = chain;
        chain.previous = this;
        return chain;
    }

    public <NR> TaskChain<R, NR> then(Function<R, NR> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 46763, new Class[]{Function.class}, TaskChain.class)) {
            return (TaskChain) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 46763, new Class[]{Function.class}, TaskChain.class);
        }
        return thenOn(0, callback);
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46764, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46764, new Class[0], Void.TYPE);
            return;
        }
        if (previous != null) {
            previous.start();
        } else {
            run();
        }
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46765, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46765, new Class[0], Void.TYPE);
            return;
        }
        // Thread type 0 runs on the main thread, types 1 and 2 are moved off it.
        if (threadType == 0 && !ThreadUtils.isMainThread()) {
            DownloadEventDispatcher.getInstance().getMainHandler().post(this);
            return;
        }
        // A type 1 or 2 step already off the main thread runs where it is, and any other type
        // value runs on the current thread.
        if (threadType == 1 && ThreadUtils.isMainThread()) {
            AppDownloadManager.getInstance().executeCpuTask(this);
            return;
        }
        if (threadType == 2 && ThreadUtils.isMainThread()) {
            AppDownloadManager.getInstance().executeIoTask(this);
            return;
        }
        // Only the head carries a parameter from create, and later steps take their input from the
        // previous result here; for example, create(f, x).then(g) runs f(x) off the main thread,
        // then g(f(x)) on it.
        if (param == null && previous != null) {
            param = previous.getResult();
        }
        Function<P, R> callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        // result is stored before next.run is called, so the next step's getResult call sees it.
        result = callback.apply(param);
        if (next != null) {
            next.run();
        }
    }

    private R getResult() {
        return result;
    }

    public interface Function<PARAM, RESULT> {
        RESULT apply(PARAM param);
    }
}

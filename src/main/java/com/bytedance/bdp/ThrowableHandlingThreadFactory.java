/*
 * Creates background-priority, non-daemon threads named from a prefix plus a running counter, and
 * passes any throwable that escapes a task to an optional handler. The thread group is fixed at
 * construction. Each newThread call takes the next counter value, and AtomicInteger keeps that
 * value unique across concurrent callers.
 */
package com.bytedance.bdp;

import android.os.Process;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThrowableHandlingThreadFactory implements ThreadFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ThrowableHandler exceptionHandler;
    private final String namePrefix;
    private final AtomicInteger threadCounter;
    private final ThreadGroup threadGroup;

    public ThrowableHandlingThreadFactory(String name, ThrowableHandler throwableHandler) {
        this.threadCounter = new AtomicInteger(1);
        this.exceptionHandler = throwableHandler;
        SecurityManager securityManager = System.getSecurityManager();
        // Uses the security manager's group when one is installed, and otherwise the constructing
        // thread's group.
        this.threadGroup = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append("-thread-");
        // For example, name "io" gives threads named io-thread-1, io-thread-2 and so on, because
        // the counter starts at 1.
        this.namePrefix = sb.toString();
    }

    @Override
    public Thread newThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 4750, new Class[]{Runnable.class}, Thread.class)) {
            return (Thread) PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 4750, new Class[]{Runnable.class}, Thread.class);
        }
        // The last argument is the stack size; 0 leaves it to the runtime.
        Thread thread = new Thread(this.threadGroup, runnable, this.namePrefix + this.threadCounter.getAndIncrement(), 0) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4751, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4751, new Class[0], Void.TYPE);
                    return;
                }
                // Set inside run so it applies to the new thread, not the caller.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // With a handler, a throwable from the task is passed to the handler and the
                // thread then ends normally. Without one, the throwable propagates to the thread's
                // uncaught-exception handling.
                if (ThrowableHandlingThreadFactory.this.exceptionHandler != null) {
                    try {
                        super.run();
                    } catch (Throwable throwable) {
                        ThrowableHandlingThreadFactory.this.exceptionHandler.handle(throwable);
                    }
                } else {
                    super.run();
                }
            }
        };
        // A new thread inherits daemon status from the thread that creates it, so it is reset here
        // to keep these threads non-daemon.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        return thread;
    }
}

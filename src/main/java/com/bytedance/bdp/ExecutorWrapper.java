/*
 * Adapts a java.util.concurrent.Executor to the TaskExecutor interface by handing each task
 * straight to it, so threading and queuing are decided by the wrapped executor.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Executor;

public class ExecutorWrapper implements TaskExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Executor executor;

    public ExecutorWrapper(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 5144, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 5144, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        this.executor.execute(task);
    }
}

/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: the executor the network layer runs its off-main-thread work (such as cancelling a
 * call) on.
 */
package com.bytedance.frameworks.baselib.network.http.retrofit;

import com.bytedance.common.utility.concurrent.SimpleThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SsHttpExecutor implements Executor {
    private static final ExecutorService sPool = Executors.newCachedThreadPool(new SimpleThreadFactory("SsHttpExecutor", true));

    @Override
    public void execute(Runnable runnable) {
        sPool.execute(runnable);
    }
}

/*
 * Adapts the network dispatcher's request queue into a plain Executor: each submitted Runnable is
 * wrapped in a normal-priority ApiThread and queued with addDownload, so the work runs on the
 * queue's threads rather than the caller's. setRequestQueue swaps the shared static queue that
 * every later execute call uses.
 */
package com.ss.android.image.fresco;

import com.bytedance.frameworks.baselib.network.dispatcher.ApiThread;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.frameworks.baselib.network.dispatcher.RequestQueue;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Executor;

public class FrescoExecutor implements Executor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static RequestQueue sRequestQueue = RequestQueue.getDefaultRequestQueue();

    public static void setRequestQueue(RequestQueue queue) {
        sRequestQueue = queue;
    }
    @Override
    public void execute(final Runnable runnable) {
        // When the redirect reports support for this method, the dispatched replacement runs
        // instead and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 47709, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 47709, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        ApiThread toDispatch = new ApiThread("FrescoExecutor", IRequest.Priority.NORMAL) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47710, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47710, new Class[0], Void.TYPE);
                    return;
                }
                // The base ApiThread run is invoked first, then the caller's task runs on the same
                // queue thread.
                super.run();
                runnable.run();
            }
        };
        // setRequestQueue may have stored null; falling back to the default queue here keeps
        // addDownload from being called on null.
        if (sRequestQueue == null) {
            sRequestQueue = RequestQueue.getDefaultRequestQueue();
        }
        sRequestQueue.addDownload(toDispatch);
    }
}

/*
 * Buffers exception records (category and content) that arrive before monitoring is ready, then
 * hands them to ExceptionMonitorManager once handleCacheLog runs. cacheLog appends to a
 * lock-guarded list while mHandledCache is false, and handleCacheLog sets that flag only when
 * MonitorCommon has an instance. The flush copies and clears the list on an executor task, so
 * enqueueing happens off the caller's thread.
 */
package com.bytedance.article.common.monitor.stack;

import com.bytedance.frameworks.core.thread.TTExecutor;
import com.bytedance.frameworks.core.thread.TTRunnable;
import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

/**
 * 用于FRAME层ExceptionMonitor类采集时初始化，需要提前缓存几条异常，在初始化后统一发送
 * 防止第一波异常丢失
 */
public class CacheExceptionLog {

    /**
     * Because the trim check uses greater-than, the list can hold 41 items: at size 40 an add
     * makes 41, and at 41 the oldest is polled before adding.
     */
    private static final int CACHE_EXCEPTION_LOG_LIMIT_SIZE = 40;
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LinkedList<ExceptionMonitorManager.StackInfoItem> mCacheLog = new LinkedList<>();
    /**
     * Volatile because cacheLog reads it outside the lock on its fast path.
     */
    private volatile boolean mHandledCache = false;

    void cacheLog(String category, String content) {
        // Hot-patch dispatch hook
        if (PatchProxy.isSupport(new Object[]{category, content}, this, changeQuickRedirect, false, 1169,
                new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{category, content}, this, changeQuickRedirect, false, 1169,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        // Once the cache has been handled, calls that see the flag here drop the record without
        // enqueueing it.
        if (mHandledCache) {
            return;
        }
        synchronized (mCacheLog) {
            if (mHandledCache) {
                // A record that raced the flag change is sent straight to the manager instead of
                // being cached.
                ExceptionMonitorManager.getInstance().enqueue(category, content, null, false);
                return;
            }
            if (mCacheLog.size() > CACHE_EXCEPTION_LOG_LIMIT_SIZE) {
                mCacheLog.poll();
            }
            mCacheLog.add(new ExceptionMonitorManager.StackInfoItem(category, content));
        }
    }

    void handleCacheLog() {
        // Hot-patch dispatch hook
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1170, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1170, new Class[0], void.class);
            return;
        }
        if (mHandledCache) {
            return;
        }
        // If no MonitorCommon instance exists yet, the flag stays false, so a later call can flush
        // again; the task still runs but finds nothing to send.
        if (MonitorCommon.getInstance() != null) {
            mHandledCache = true;
        }
        TTExecutor.getTTExecutor().executeApiTask(new TTRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1171, new Class[0],
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1171, new Class[0],
                            void.class);
                    return;
                }
                try {
                    if (MonitorCommon.getInstance() != null) {
                        LinkedList<ExceptionMonitorManager.StackInfoItem> temp = new LinkedList<>();
                        // Copying and then clearing under the lock lets enqueue run without
                        // holding it.
                        synchronized (mCacheLog) {
                            temp.addAll(mCacheLog);
                            mCacheLog.clear();
                        }
                        while (!temp.isEmpty()) {
                            ExceptionMonitorManager.StackInfoItem item = temp.poll();
                            if (item != null) {
                                ExceptionMonitorManager.getInstance().enqueue(item.type, item.value, null, false);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Errors are printed, not rethrown; items still in temp are lost.
                    e.printStackTrace();
                }
            }
        });
    }
}

package com.ss.android.common.app;

/**
 * A screen that tells registered monitors about its life cycle.
 */
public interface LifeCycleInvoker {
    void registerLifeCycleMonitor(LifeCycleMonitor monitor);

    void unregisterLifeCycleMonitor(LifeCycleMonitor monitor);
}

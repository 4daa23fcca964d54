/*
 * Lets the IO and computation SchedulerProviders be replaced. Schedulers passes its defaults
 * through ioScheduler and computationScheduler once, in its static initializer, so an override
 * must be assigned before that class loads.
 */
package com.zalneren.async;

/**
 * 全局定制器。
 * 1，判断是否主动定制
 * 2，更新定制的默认IO和Compute线程池。
 */
public class SchedulerPlugins {
    static volatile SchedulerProvider ioSchedulerOverride;
    static volatile SchedulerProvider computationSchedulerOverride;
    static volatile boolean overrideEnabled;

    public static void enableOverride() {
        overrideEnabled = true;
    }

    /**
     * Returns the override when one is set, else the given default; each call also sets
     * overrideEnabled.
     */
    public static SchedulerProvider ioScheduler(SchedulerProvider defaultScheduler) {
        enableOverride();
        if (ioSchedulerOverride != null) {
            return ioSchedulerOverride;
        }
        return defaultScheduler;
    }

    public static SchedulerProvider computationScheduler(SchedulerProvider defaultScheduler) {
        enableOverride();
        if (computationSchedulerOverride != null) {
            return computationSchedulerOverride;
        }
        return defaultScheduler;
    }
}

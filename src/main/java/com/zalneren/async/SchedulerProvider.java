/*
 * Supplies a Scheduler on demand; each provider in Schedulers returns a lazily built singleton.
 */
package com.zalneren.async;

public interface SchedulerProvider {
    Scheduler get();
}

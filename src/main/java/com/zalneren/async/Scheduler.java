package com.zalneren.async;

/**
 * Runs a task now or later, on a thread of its own choosing.
 */
public interface Scheduler {

    /**
     * 执行任务。
     * @param runner 任务执行体。
     */
    void execute(Runnable runner);

}

/*
 * Makes non-daemon threads named from a prefix plus a counter. They join the security manager's
 * thread group when one exists, else the creating thread's group.
 */
package com.bytedance.bdp

import android.os.Process
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(name: String) : ThreadFactory {
    private val group: ThreadGroup
    private val threadCounter = AtomicInteger(1)
    private val namePrefix: String

    override fun newThread(runnable: Runnable): Thread {
        // The counter starts at 1, so name "io" yields "io-thread-1", then "io-thread-2".
        val thread: Thread = object : Thread(group, runnable, namePrefix + threadCounter.getAndIncrement(), 0) {
            public override fun run() {
                // Set inside run so the background priority applies to the new thread, not the
                // caller.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                super.run()
            }
        }
        if (thread.isDaemon) {
            thread.isDaemon = false
        }
        return thread
    }

    init {
        val s = System.getSecurityManager()
        group = if (s != null) s.threadGroup else Thread.currentThread().threadGroup
        namePrefix = name + "-thread-"
    }
}

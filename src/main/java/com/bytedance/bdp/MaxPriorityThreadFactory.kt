/*
 * Creates numbered, non-daemon threads at maximum priority. The constructor fixes the thread group
 * and the name prefix. newThread takes the next number from an atomic counter, so threads from one
 * factory get distinct names even when they are created concurrently.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * 通用可复用的ThreadFactory，用来对线程进行命名，设置线程优先级。
 * 可以直接用在ThreadPoolExecutor的线程工厂里。
 */
class MaxPriorityThreadFactory(name: String) : ThreadFactory {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Starts at 1 and is incremented after each read, so for name "io" the threads are
     * io-thread-1, io-thread-2 and so on.
     */
    private val threadCounter = AtomicInteger(1)

    private val threadGroup: ThreadGroup
    private val namePrefix: String

    init {
        // The group comes from the security manager when one is installed; otherwise it is the
        // group of the thread that constructs the factory, not of the one calling newThread.
        val securityManager = System.getSecurityManager()
        threadGroup = if (securityManager != null) {
            securityManager.threadGroup
        } else {
            Thread.currentThread().threadGroup
        }
        namePrefix = "$name-thread-"
    }

    override fun newThread(r: Runnable): Thread {
        if (PatchProxy.isSupport(arrayOf<Any?>(r), this, changeQuickRedirect, false, 8062, arrayOf<Class<*>>(Runnable::class.java), Thread::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(r), this, changeQuickRedirect, false, 8062, arrayOf<Class<*>>(Runnable::class.java), Thread::class.java) as Thread
        }
        // A stack size of 0 leaves the choice to the JVM; the run override only adds the patch
        // check before the normal run.
        val thread = object : Thread(threadGroup, r, namePrefix + threadCounter.andIncrement, 0L) {
            override fun run() {
                if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 8063, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 8063, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                super.run()
            }
        }
        // A new thread inherits priority and daemon status from the creating thread, so both are
        // reset here; setPriority is still capped by the thread group's maximum priority.
        if (thread.priority != Thread.MAX_PRIORITY) {
            thread.priority = Thread.MAX_PRIORITY
        }
        if (thread.isDaemon) {
            thread.isDaemon = false
        }
        return thread
    }
}

/*
 * Keeps one lazily created BdpServiceHub; its construction builds and starts a Reporter, then
 * builds the Dispatcher that getDispatcher returns.
 */
package com.bytedance.bdp

class BdpServiceHub private constructor() {

    object Holder {
        val instance = BdpServiceHub()
    }

    private val reporter : Reporter
    private val dispatcher : Dispatcher

    /**
     * Runs once, on the first read of instance, since Holder is initialized only then.
     */
    init {
        val context = BdpBaseApp.getApplication()
        val reporterConfig = ReporterConfig(context)
        reporter = Reporter(reporterConfig)
        reporter.start()

        val dispatcherConfig = DispatcherConfig(context)
        dispatcher = Dispatcher(dispatcherConfig)
    }

    fun getDispatcher(): Dispatcher {
        return dispatcher
    }

    companion object {
        @JvmStatic
        val instance: BdpServiceHub
            get() = Holder.instance
    }
}

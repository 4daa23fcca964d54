/*
 * Posts dialog-service work to TaskFacade rather than running it on the caller's thread.
 * dispatchToService forwards an event report, and release calls dismissAll.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.bdpbase.manager.BdpManager

open class ServiceBridge(context: BaseTask) : ApiBase<BaseTask>(context) {

    open fun dispatchToService(msgName: String, appId: String, timestamp: Long, extra: String) {
        TaskFacade.postTask(Runnable {
            BdpManager.getInst().getService(DialogService::class.java)
                .reportEvent(context.currentActivity ?: context.getApplicationContext(), msgName, appId, timestamp, extra)
        })
    }

    open fun release() {
        TaskFacade.postTask(ServiceShutdownTask)
    }

    private object ServiceShutdownTask : Runnable {
        override fun run() {
            BdpManager.getInst().getService(DialogService::class.java).dismissAll()
        }
    }
}

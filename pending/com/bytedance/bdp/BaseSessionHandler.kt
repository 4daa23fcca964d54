package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class BaseSessionHandler(context: BaseTask) : ApiBase<BaseTask>(context) {
    abstract fun handleEvent(event: AsyncBehavior)

    abstract fun handleFinish(
        state: RefreshState,
        shortcut: DeviceCallback
    )

    abstract fun handleNotice(notice: DialogCallback)

    abstract fun handleRequest(info: FinishTask)

    /**
     * Callers may pass no RequestCallback.
     */
    abstract fun handleRequestWithResult(
        info: FinishTask,
        result: RequestCallback?
    )

    abstract fun handleState(
        state: RefreshState,
        shortcut: DeviceCallback
    )

    abstract fun handleStateChange(state: RefreshState, param: DeviceCallback)

    /**
     * Null is a valid return value here.
     */
    abstract fun getResult(): SessionResult?

    abstract fun getState(): AsyncBehavior

    abstract fun isReady(): Boolean

    abstract fun reset()
}

/*
 * Declares the abstract contract for a session handler bound to a BaseTask. It takes event, notice
 * and request inputs, and finish and state handlers accept an optional ShortcutCallback.
 * Implementations also answer queries for result, state and readiness and support a reset.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class BaseSessionHandler(context: BaseTask) : ApiBase<BaseTask>(context) {
    abstract fun handleEvent(event: SingletonHolder)

    abstract fun handleFinish(
        state: ListItemState,
        shortcut: ShortcutCallback?
    )

    abstract fun handleNotice(notice: AdLoadCallback)

    abstract fun handleRequest(info: MicroAppInfo)

    /**
     * Callers may pass no RequestResultCallback.
     */
    abstract fun handleRequestWithResult(
        info: MicroAppInfo,
        result: RequestResultCallback?
    )

    abstract fun handleState(
        state: ListItemState,
        shortcut: ShortcutCallback?
    )

    abstract fun handleStateChange(state: ListItemState, param: ShortcutCallback?)

    abstract fun getResult(): ShortcutEntity?

    abstract fun getState(): SingletonHolder?

    abstract fun isReady(): Boolean

    abstract fun reset()
}

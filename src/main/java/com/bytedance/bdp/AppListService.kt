/*
 * Abstract ApiBase<BaseTask> service whose subclasses fetch a string list or run a
 * string-described action, answering through one of the two nested callbacks.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class AppListService(context: BaseTask) : ApiBase<BaseTask>(context) {

    /**
     * 获取应用列表
     */
    abstract fun requestAppList(requestParam: Int, callbackId: Int, entity: ListCallback<List<String?>>)

    abstract fun performAction(paramJa: String, entity: ActionCallback)

    interface ListCallback<T> {
        fun onSuccess(result: T)
        fun onFailed(errno: Int, errMsg: String)
    }

    /**
     * Unlike ListCallback, success here carries no payload, while failure carries the same errno
     * and message pair.
     */
    interface ActionCallback {
        fun onSuccess()
        fun onFailed(errno: Int, errMsg: String)
    }

    companion object
}

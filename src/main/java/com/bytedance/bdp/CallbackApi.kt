/*
 * Abstract API on a BaseAppContext that requests by callback name, dispatches a state with
 * arguments, or requests an Int. Results come back through VoidCallback or ValueCallback2, each
 * with a success path and an error-code failure path.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class CallbackApi(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    abstract fun requestByName(callbackName: String, callback: VoidCallback)

    abstract fun dispatch(state: Int, callback: VoidCallback, vararg arguments: Any?)

    abstract fun requestInt(callback: ValueCallback2<Int>)

    interface VoidCallback {
        fun onSuccess()

        fun onFailed(errCode: Int, errMsg: String?)
    }

    interface ValueCallback2<T> {
        /**
         * The value is nullable, so a success can carry no value.
         */
        fun onSuccess(value: T?)

        fun onFailed(errCode: Int, errMsg: String?)
    }

    companion object {
    }
}

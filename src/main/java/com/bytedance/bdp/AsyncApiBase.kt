/*
 * Abstract API base over BaseTask whose subclasses deliver an Int result, or map an error code,
 * through callbacks that each have success, error and failure paths.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class AsyncApiBase(context: BaseTask) : ApiBase<BaseTask>(context) {

    companion object {}

    abstract fun handleCallback(result: ResultCallback<Int>)

    abstract fun handleCode(err: Int, listener: FailureCallback)

    interface ResultCallback<T> {
        fun onSuccess(result: T)

        fun onError(throwable: Throwable)

        fun onFailed(code: Int, msg: String?)
    }

    /**
     * Same as ResultCallback, but its success carries no value.
     */
    interface FailureCallback {
        fun onSuccess()

        fun onError(throwable: Throwable)

        fun onFailed(code: Int, msg: String?)
    }
}

/*
 * Declares the contract for a cancellable operation bound to a BaseAppContext. A caller starts
 * work with execute, passing a type, a data string, an OperationRect and an OperationCallback.
 * That callback reports success, failure with a message, cancellation and completion. getState and
 * cancel let the caller inspect or stop the operation.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * 异步操作接口，用于异步操作
 */
abstract class AbstractAsyncOperation constructor(
    context: BaseAppContext): ApiBase<BaseAppContext>(context) {
    abstract fun getState(): OperationState
    abstract fun execute(type: String, data: String, params: OperationRect, callback: OperationCallback)
    abstract fun cancel()
    interface OperationCallback {
        fun onSuccess()
        fun onFail(errorMsg: String)
        fun onCancel()
        fun onComplete()
    }

    interface OperationState {}

    /**
     * Immutable four-edge rectangle that can be read only through its getters; the values are
     * stored exactly as passed.
     */
    public class OperationRect (private val left:Int, private val top:Int, private val right:Int, private val bottom:Int) {
        fun getBottom(): Int {
            return bottom
        }

        fun getRight(): Int {
            return right
        }

        fun getLeft(): Int {
            return left
        }

        fun getTop(): Int {
            return top
        }
    }
}

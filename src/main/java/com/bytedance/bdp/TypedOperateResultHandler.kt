/*
 * Routes an operation result to one of three callbacks: onSuccess with its data when ok, onFailure
 * with the error code for a custom failure, or onUnhandled for any other failure.
 */
package com.bytedance.bdp

abstract class TypedOperateResultHandler<T, E : Enum<E>> {

    open fun dispatchResult(operateResult: OperateResult<T, E>) {
        if (operateResult.isOk) {
            val result = operateResult.data!!
            onSuccess(result)
        } else {
            if (operateResult.isCustom) {
                val code = operateResult.error!!
                onFailure(code, operateResult)
            } else {
                onUnhandled(operateResult)
            }
        }
    }

    abstract fun onUnhandled(operateResult: OperateResult<T, E>)

    abstract fun onFailure(code: E, operateResult: OperateResult<T, E>)

    abstract fun onSuccess(data: T)
}

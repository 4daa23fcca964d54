package com.bytedance.bdp

/**
 * Hears the result of an operation that yields data: the data when it succeeded, else the failed
 * result (its error type and message).
 */
abstract class DataResultHandler<T> {
    abstract fun onOperateSuccess(data: T)

    abstract fun onOperateFailed(operateResult: DataOperateResult<T>)

    open fun dispatchResult(operateResult: DataOperateResult<T>) {
        if (operateResult.isOk) {
            @Suppress("UNCHECKED_CAST")
            onOperateSuccess(operateResult.data as T)
        } else {
            onOperateFailed(operateResult)
        }
    }
}

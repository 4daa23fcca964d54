package com.bytedance.bdp

abstract class FailTypeResultHandler<E : Enum<E>> {
    /**
     * Exactly one callback runs per result, and success is checked first. A result with an error
     * type goes to onFailureWithCode, one without to onFailure.
     */
    open fun dispatchResult(operateResult: ErrorTypeOperateResult<E>) {
        if (operateResult.isOk) {
            onSuccess()
        } else if (operateResult.errorType != null) {
            onFailureWithCode(operateResult.errorType!!, operateResult)
        } else {
            onFailure(operateResult)
        }
    }

    abstract fun onFailure(error: ErrorTypeOperateResult<E>)

    abstract fun onFailureWithCode(errorType: E, error: ErrorTypeOperateResult<E>)

    abstract fun onSuccess()
}

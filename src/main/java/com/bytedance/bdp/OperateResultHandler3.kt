package com.bytedance.bdp

abstract class OperateResultHandler3<E : Enum<E>> {
    /**
     * Exactly one callback runs per result, and success is checked first. A result with an error
     * type goes to onFailureWithCode, one without to onFailure.
     */
    open fun dispatchResult(operateResult: ApiError2<E>) {
        if (operateResult.isOk) {
            onSuccess()
        } else if (operateResult.errorType != null) {
            onFailureWithCode(operateResult.errorType!!, operateResult)
        } else {
            onFailure(operateResult)
        }
    }

    abstract fun onFailure(error: ApiError2<E>)

    abstract fun onFailureWithCode(errorType: E, error: ApiError2<E>)

    abstract fun onSuccess()
}

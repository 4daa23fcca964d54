package com.bytedance.bdp

abstract class OperateResultHandler3 {
    /**
     * Exactly one callback runs per result, and success is checked first. The non-null assertion
     * depends on hasErrorType implying errorType is set.
     */
    open fun dispatchResult(operateResult: ApiError2) {
        if (operateResult.isOk()) {
            onSuccess()
        } else if (operateResult.hasErrorType()) {
            onFailureWithCode(operateResult.errorType!!, operateResult)
        } else {
            onFailure(operateResult)
        }
    }

    abstract fun onFailure(error: ApiError2)

    abstract fun onFailureWithCode(errorType: Enum<*>, error: ApiError2)

    abstract fun onSuccess()
}

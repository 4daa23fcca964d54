package com.bytedance.bdp

/**
 * Answers an operation's result through the API handler that started it: a failure of the
 * operation's own type goes to onFailure(type, result), any other failure fails the call with the
 * result's message.
 */
abstract class OperateResultCallback<E : Enum<E>>(private val apiHandler: ApiHandlerBase) : FailTypeResultHandler<E>() {
    abstract fun onFailure(failType: E, operateResult: ErrorTypeOperateResult<E>)

    override fun onFailure(error: ErrorTypeOperateResult<E>) {
        apiHandler.callbackFail(error.fullMessage)
    }

    override fun onFailureWithCode(errorType: E, error: ErrorTypeOperateResult<E>) {
        onFailure(errorType, error)
    }
}

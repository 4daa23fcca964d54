/*
 * Callback interface that reports a failure as an error kind plus a message.
 */
package com.bytedance.bdp

interface ResultCallback {
    fun onError(errorType: ErrorType, errMsg: String)

    enum class ErrorType {
        UN_SUPPORT,
        OTHER
    }
}

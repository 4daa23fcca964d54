/*
 * Adapts an ErrorCallback to a TransferErrorCallback: error type 0 goes to onError, every other
 * type to onFailure.
 */
package com.bytedance.bdp

class ErrorCallbackAdapter internal constructor(internal val callback: com.bytedance.bdp.FileTransferHandler.TransferErrorCallback) : ErrorCallback {

    override fun onError(errorType: Int, errorMsg: String) {
        if (errorType == 0) {
            callback.onError(errorType, errorMsg)
        } else {
            callback.onFailure(errorMsg, errorType)
        }
    }
}

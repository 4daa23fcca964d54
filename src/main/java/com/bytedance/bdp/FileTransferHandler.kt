/*
 * Abstract transfer API bound to an ApiContext. Its request takes a URL, optional type and entity
 * strings and a JSON body and returns a result. It also offers a callback-driven variant and a
 * registrable error callback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import org.json.JSONObject

/**
 * Transfer requests either return a CreateButtonResult directly or report through a TransferCallback.
 */
abstract class FileTransferHandler(context: ApiContext) : ApiBase<ApiContext>(context) {

    abstract fun request(
        url: String,
        optType: String?,
        optEntity: String?,
        postDataObject: JSONObject
    ) : com.bytedance.bdp.CreateButtonResult

    abstract fun requestWithCallback(fileType: String, entityId: String, callback: com.bytedance.bdp.FileTransferHandler.TransferCallback)

    abstract fun setErrorCallback(callback: com.bytedance.bdp.FileTransferHandler.TransferErrorCallback)

    interface TransferErrorCallback {

        fun onError(errorCode: Int, errorMsg: String)

        fun onWarning(warningMsg: String)

        // The message comes first and the code second, the reverse of onError.
        // ErrorCallbackAdapter routes nonzero error types here.
        fun onFailure(failureMsg: String, failureCode: Int)
    }

    interface TransferCallback {

        fun onStart()

        fun onData(actionLine: String)

        fun onSuccess()

        fun onComplete()
    }
}

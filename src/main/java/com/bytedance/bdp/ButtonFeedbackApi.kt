/*
 * Forwards the button id and type to the host's FileTransferHandler and answers the caller from
 * whichever transfer callback it fires. onSuccess reports success, onData reports failure with the
 * handler's message, and the other two callbacks report fixed error codes.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class ButtonFeedbackApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : CallbackApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(paramParser: CallbackApiBase.ButtonTypeParams, apiInvokeInfo: ApiInvokeInfo) {
        val hostFileHandler = appContext.getService(FileTransferHandler::class.java)

        // Each callback sends its own reply, so the caller gets one answer per callback the
        // handler fires.
        hostFileHandler.requestWithCallback(paramParser.buttonId, paramParser.type, object : FileTransferHandler.TransferCallback {
            override fun onStart() {
                // onStart replies with error 20000 and its fixed message, not with progress.
                callback(ApiResult.ErrorCodes.ErrorBuilder.forApi(apiName, String.format("illegal button id"), 20000).build())
            }

            override fun onComplete() {
                callback(ApiResult.ErrorCodes.ErrorBuilder.forApi(apiName, String.format("native view not found"), 21101).build())
            }

            override fun onSuccess() {
                callbackSuccess()
            }

            override fun onData(msg: String) {
                callbackFail(msg)
            }
        })
    }

}

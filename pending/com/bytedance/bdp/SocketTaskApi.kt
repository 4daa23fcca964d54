/*
 * Sends a socket-task operation to the AbstractRequestHandler service, with the branch chosen by
 * operationType. "send" wraps the data together with bytes converted from the call's params.
 * "close" wraps the close code and reason. Results arrive later through a SocketCallback: success
 * calls callbackOk, and failure calls sendFail or closeFail depending on the branch.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketCloseParams
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketDataParams

class SocketTaskApi(
        sandboxAppApiRuntime: ApiContext,
        apiInfoEntity: ApiInfoEntity
) : SocketTaskOperationHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handle(paramParser: SocketTaskOperationHandler.SocketTaskOperationParams, apiInvokeInfo: ApiCallInfo) {
        // The handler is looked up once per call and used by both branches; the else branch never
        // touches it.
        val handler = getContext().getService(AbstractRequestHandler::class.java)
        when (paramParser.operationType) {
            "send" -> {
                // BytesConverter gets both dataType and the raw invoke params, so the converted
                // bytes are built from the whole call and not from data alone.
                val socketDataParams = SocketDataParams(
                        paramParser.data,
                        BytesConverter.convert(paramParser.dataType, apiInvokeInfo.getParams())
                )
                handler.handleAction(paramParser.socketTaskId, socketDataParams, object : SocketCallback {
                    override fun onSuccess() {
                        callbackOk()
                    }

                    override fun onFailed(reason: String) {
                        sendFail(reason)
                    }
                })
            }
            "close" -> {
                val socketCloseParams = SocketCloseParams(paramParser.code, paramParser.reason)
                handler.handleUpdate(paramParser.socketTaskId, socketCloseParams, object : SocketCallback {
                    override fun onSuccess() {
                        callbackOk()
                    }

                    override fun onFailed(reason: String) {
                        closeFail(reason)
                    }
                })
            }
            else -> {
                // Any operationType other than exactly "send" or "close", including a different
                // case, ends here with error code 21102 and no handler call.
                val errorEntity = ApiErrorEntity.Builder
                        .invalidParam
                        .create(getApiName(), String.format("param:%s illegal", "operationType"), 21102)
                        .build()
                callbackResult(errorEntity)
            }
        }
    }
}

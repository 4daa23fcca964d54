/*
 * Checks that the requested URL is allowed for sockets, then asks the runtime's
 * AbstractRequestHandler to open a socket task and returns the new task id and socket type to the
 * caller. The SocketConnectCallback passed with the request turns each later state change of that
 * task into an "onSocketTaskStateChange" event, built with SocketEventBuilder and dispatched
 * through the runtime of the original call. Those events can arrive after buildResult has
 * returned, and they carry the same socket task id as the reply.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketConnectCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketTaskRequest
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketTaskState
import com.tt.miniapphost.AppBrandLogger

class CreateSocketTaskApiHandler(
        sandboxAppApiRuntime: ApiContext,
        apiInfoEntity: ApiInfoEntity
) : SocketBaseHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun buildResult(paramParser: SocketBaseHandler.SocketRequestParams, apiInvokeInfo: ApiCallInfo): ApiErrorEntity? {
        // A URL not granted for "socket" fails with code 21100 and the URL in the message, and no
        // socket task is created.
        if (!runtime.getService(PermissionManager::class.java)
                        .isGrantedFor("socket", paramParser.url)) {
            return ApiErrorEntity.Builder
                    .createFail(domain, String.format("url is not valid domain, url == %s", paramParser.url), 21100)
                    .build()
        } else {
            val abstractRequestHandler = runtime.getService(AbstractRequestHandler::class.java)

            val socketTaskResponse = abstractRequestHandler.createSocketTask(SocketTaskRequest(
                    paramParser.url,
                    paramParser.header,
                    paramParser.protocols,
                    paramParser.socketType), object : SocketConnectCallback {
                override fun onStateChanged(requestState: SocketTaskState) {
                    val builder = SocketEventBuilder.create()
                    builder.setSocketTaskId(requestState.socketTaskId)
                            .setErrMsg("onSocketTaskStateChange:ok")
                            .setProtocolType(requestState.protocolType)
                            .setSocketType(requestState.socketType)

                    // The branch uses the enum's ordinal position, so reordering the
                    // SocketTaskState constants would change which event each state produces.
                    // Ordinals 0 and 1 become "open" and "message", and 2, 3 and 4 become "close".
                    // Any other ordinal sends an event with no state field.
                    when (requestState.state.ordinal) {
                        0 -> {
                            val open = builder.setState("open")
                            // The handshake header is attached only when it is non-empty.
                            if (!TextUtils.isEmpty(requestState.header)) {
                                open.setHeader(requestState.header)
                            }
                        }
                        1 -> {
                            val message = builder.setState("message")
                            val data = requestState.data
                            // A message may carry text, binary data or both. Binary data is
                            // converted with the native buffer settings of the call that created
                            // the task.
                            if (data != null) {
                                message.setData(data)
                            }
                            val byteData = requestState.byteData
                            if (byteData != null) {
                                message.setNativeBuffers(BytesConverter
                                        .toNativeBuffers(byteData, apiInvokeInfo.nativeBufferConfig))
                            }
                        }
                        // For a close, the default "onSocketTaskStateChange:ok" message is
                        // replaced by the close reason.
                        2, 3 -> {
                            builder.setState("close")
                            builder.setCode(requestState.code)
                            builder.setReason(requestState.reason)
                            builder.setErrMsg(requestState.reason)
                            AppBrandLogger.d(
                                    "CreateSocketTaskApiHandler",
                                    "Return onClose. Code:",
                                    requestState.code,
                                    "Reason:", requestState.reason)
                        }
                        // Builds the same close event as ordinals 2 and 3.
                        4 -> {
                            builder.setState("close")
                            builder.setCode(requestState.code)
                            builder.setReason(requestState.reason)
                            builder.setErrMsg(requestState.reason)
                            AppBrandLogger.d("CreateSocketTaskApiHandler", "Return onClose. Code:", requestState.code, "Reason:", requestState.reason)
                        }
                    }

                    apiInvokeInfo.runtime.handleApiInvoke(ApiCallInfo.Builder.create(apiRuntime, "onSocketTaskStateChange", builder.build()).build())
                }
            })
            return replyResult(SocketBaseHandler.SocketTaskResultBuilder.create().setSocketTaskId(socketTaskResponse.socketTaskId).setSocketType(socketTaskResponse.socketType).build())
        }
    }
}

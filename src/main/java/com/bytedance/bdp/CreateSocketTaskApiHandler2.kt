/*
 * Implements the API that opens a socket task. It checks the URL against the socket permission,
 * asks the request handler service to open the connection, and returns the task id and socket type
 * that service reports. Later state changes arrive on the SocketConnectCallback. That callback
 * turns each change into a message and pushes it back through the API runtime as an
 * onSocketTaskStateChange invocation.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketConnectCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketTaskRequest
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketTaskState
import com.tt.miniapphost.AppBrandLogger

class CreateSocketTaskApiHandler2(
    sandboxAppApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : SocketApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleRequest(
        paramParser: SocketApiBase.SocketParams, apiInvokeInfo: ApiInvokeInfo
    ): ApiResult {
        // A URL whose domain is not granted for socket fails with 21100 before any request is
        // made.
        if (!getContext().getService(PermissionManager::class.java)
                .isGrantedFor("socket", paramParser.url)
        ) {
            return ApiResult.Builder.Companion.createFail(
                getApiName(),
                String.format("url is not valid domain, url == %s", paramParser.url),
                21100
            ).build()
        }
        // The callback object is handed to the request handler, which calls it for state changes;
        // its messages travel through apiInvokeInfo's runtime, not through this method's return
        // value.
        val socketTaskId = getContext().getService(AbstractRequestHandler::class.java).handleRequest(
            SocketTaskRequest(
                paramParser.url, paramParser.header, paramParser.protocols, paramParser.socketType
            ),
            object : SocketConnectCallback {
                override fun onStateChanged(taskState: SocketTaskState) {
                    // A fresh builder is used for each state change, with the common fields set
                    // first and the branch below adding state-specific ones; errMsg stays
                    // onSocketTaskStateChange:ok unless a close overwrites it.
                    val socketMessageBuilder = SocketMessageBuilder.create()
                    socketMessageBuilder.setSocketTaskId(taskState.socketTaskId)
                        .setErrMsg("onSocketTaskStateChange:ok")
                        .setProtocolType(taskState.protocolType)
                        .setSocketType(taskState.socketType)
                    // Task state ordinals: 0 is open, 1 is a message, 2 to 4 end in close
                    when (taskState.state.ordinal) {
                        0 -> socketMessageBuilder.setState("open")
                            .apply {
                                // TextUtils.isEmpty is true for null and for "", so an open
                                // without a header sends no header field.
                                if (!TextUtils.isEmpty(taskState.header)) {
                                    this.setHeader(taskState.header)
                                }
                            }

                        1 -> socketMessageBuilder.setState("message")
                            .apply {
                                // Text data and the binary buffer are checked independently, so a
                                // message can carry either, both or neither.
                                if (taskState.data != null) {
                                    this.setData(taskState.data)
                                }
                                if (taskState.buffer != null) {
                                    this.setBuffers(
                                        BufferUtils.toBuffers(
                                            taskState.buffer
                                        )
                                    )
                                }
                            }

                        2, 3, 4 -> {
                            // For every close variant the reason is also used as errMsg, replacing
                            // the ok message set above.
                            socketMessageBuilder.setState("close").apply {
                                setCode(taskState.code)
                                setReason(taskState.reason)
                                setErrMsg(taskState.reason)
                                AppBrandLogger.d(
                                    "CreateSocketTaskApiHandler",
                                    "Return onClose. Code:",
                                    taskState.code,
                                    "Reason:",
                                    taskState.reason
                                )
                            }

                        }
                    }
                    // Ordinals outside 0 to 4 match no branch, yet a message is still sent here,
                    // with no state set.
                    apiInvokeInfo.getApiRuntime()
                        .handleApiInvoke(
                            ApiInvokeInfo.Builder.Companion.create(
                                getApiRuntime(),
                                "onSocketTaskStateChange",
                                socketMessageBuilder.build()
                            ).build()
                        )
                }
            })
        // The immediate success result carries only the id and socket type; the open state is
        // reported separately through onStateChanged.
        return ApiResult.Builder.createOk(getApiName(),
            SocketApiBase.SocketResultBuilder.create().setSocketTaskId(socketTaskId.socketTaskId).setSocketType(
                socketTaskId.socketType
            ).build()
        ).build()
    }
}

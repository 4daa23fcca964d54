/*
 * Forwards a request to the AbstractContextHandler from the service registry, passing the input
 * id, cursor and value, and turns its asynchronous result into callbackOk or callbackFail.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

/**
 * Passes the input id, cursor and value on to the handler and reports its result.
 */
class GameRenderApi(
    sandboxAppApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : AbstractInputApi(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(paramParser: AbstractInputApi.InputParams, apiInvokeInfo: ApiInvokeInfo) {
        // The service is typed as non-null, so no check is made before it is used.
        val handler: AbstractContextHandler = getServiceRegistry().getService2(AbstractContextHandler::class.java)
        handler.handleCallback(
            paramParser.inputId,
            paramParser.cursor,
            paramParser.value,
            object :ServiceCallback{
                override fun onSuccess() {
                    callbackOk()
                }

                override fun onFailed(
                    errorCode: Int,
                    errorMsg: String
                ) {
                    // Only the message reaches the caller; errorCode is dropped.
                    callbackFail(errorMsg)
                }

            }
        )

    }
}

/*
 * Runs a batch key operation by handing the parsed key list to an asynchronous service, then turns
 * the service's outcome into this API's callback. The anonymous OperateResultCallback reaches back
 * to the enclosing handler for apiName, invokeCallback and callbackOk. Success sends a plain ok.
 * Each handled failure type becomes a fail result with its own fixed numeric code.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class ApiBatchKeyOperationHandler(
        sandboxAppApiRuntime: AppApiRuntime,
        apiInfoEntity: ApiInfoEntity
) : BaseBatchKeyApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    /**
     * Returns nothing: the answer reaches the caller later, through the callback passed to
     * invokeAsync, so handle ends before the operation finishes.
     */
    override fun handle(paramParser: KeyParams, apiInvokeInfo: ApiInvokeInfo) {
        (context.getService(BaseJsonArrayApi::class.java)).invokeAsync(
                paramParser.keyList, object : OperateResultCallback<ApiErrorCode>(this) {
            // Called by the service with the failure type and the operation result that carries
            // the error message.
            override fun onFailure(
                    failType: ApiErrorCode,
                    operateResult: ErrorTypeOperateResult<ApiErrorCode>
            ) {
                // Inside the anonymous object, plain this is the callback, so the outer handler is
                // captured here to reach apiName and invokeCallback.
                val handler = this@ApiBatchKeyOperationHandler
                when (failType) {
                    // PRE_PARAM_ILLEGAL forwards the operation's error message with code 20000.
                    ApiErrorCode.PRE_PARAM_ILLEGAL -> {
                        // A null errMsg becomes an empty string, so the fail result then carries
                        // an empty message rather than the text "null".
                        val message = operateResult.errMsg ?: ""
                        handler.invokeCallback(
                                ApiResult.Builder.createFail(
                                                handler.apiName,
                                                String.format("%s", message),
                                                20000
                                        )
                                        .build()
                        )
                    }
                    // SERVER_ERROR forwards the error message with code 21101.
                    ApiErrorCode.SERVER_ERROR -> {
                        val message = operateResult.errMsg ?: ""
                        handler.invokeCallback(
                                ApiResult.Builder.createFail(
                                                handler.apiName,
                                                String.format("%s", message),
                                                21101
                                        )
                                        .build()
                        )
                    }
                    // SERVER_RESPONSE_NULL has no message of its own and sends fixed text with code 21100.
                    ApiErrorCode.SERVER_RESPONSE_NULL -> {
                        handler.invokeCallback(ApiResult.Builder.createFail(handler.apiName, String.format("requestResult is null"), 21100).build())
                    }
                    else -> {
                    }
                }
            }

            // Success carries no data, so the handler only reports ok.
            override fun onSuccess() {
                this@ApiBatchKeyOperationHandler.callbackOk()
            }
        })
    }
}

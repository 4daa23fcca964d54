package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class ApiBatchKeyOperationHandler(
        sandboxAppApiRuntime: AppApiRuntime,
        apiInfoEntity: ApiInfoEntity
) : BaseBatchKeyApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    /**
     * Returns nothing. The outcome always reaches the caller through invokeCallback or callbackOk
     * on this handler.
     */
    override fun handle(paramParser: KeyParams, apiInvokeInfo: ApiInvokeInfo) {
        (context.getService(BaseJsonArrayApi::class.java)).invokeAsync(
                paramParser.keyList, object : ResultCallback<StorageFailType>(this) {
            override fun onFailed(
                    failType: StorageFailType,
                    operateResult: ApiError2
            ) {
                // Inside the callback object, `this` is the callback, so the outer handler is
                // captured for apiName and invokeCallback.
                val handler = this@ApiBatchKeyOperationHandler
                // branches follow the declaration order of StorageFailType
                when (failType.ordinal) {
                    // Ordinal 0 forwards the operation's error message with code 20000.
                    0 -> {
                        // A null error message is sent as an empty string.
                        val message = operateResult.errorMessage ?: ""
                        handler.invokeCallback(
                                ApiResult.Builder.createFail(
                                                handler.apiName,
                                                String.format("%s", message),
                                                20000
                                        )
                                        .build()
                        )
                    }
                    // Ordinal 1 forwards the error message with code 21101.
                    1 -> {
                        val message = operateResult.errorMessage ?: ""
                        handler.invokeCallback(
                                ApiResult.Builder.createFail(
                                                handler.apiName,
                                                String.format("%s", message),
                                                21101
                                        )
                                        .build()
                        )
                    }
                    // Ordinal 2 has no message of its own and sends fixed text with code 21100.
                    2 -> {
                        handler.invokeCallback(ApiResult.Builder.createFail(handler.apiName, String.format("requestResult is null"), 21100).build())
                    }
                }
            }

            override fun onSuccess() {
                this@ApiBatchKeyOperationHandler.callbackOk()
            }
        })
    }
}

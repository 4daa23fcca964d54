/*
 * Sends the parsed KV data list to the BaseJsonArrayApi service in a single call. A success calls
 * complete. Each failure type it recognizes is mapped to a fail result with its own code, and that
 * result is passed to finish.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

internal class KvDataListApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    KVDataHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handleParams(paramParser: KVDataParams, apiInvokeInfo: ApiInvokeInfo) {
        // The callback is bound to this handler, so complete and finish act on this call.
        getServiceRegistry().getService2(BaseJsonArrayApi::class.java).invokeOneShot(paramParser.kvDataList, object : OperateResultCallback<ApiErrorCode>(this) {
            override fun onSuccess() {
                complete()
            }

            override fun onFailure(failType: ApiErrorCode, operateResult: ErrorTypeOperateResult<ApiErrorCode>) {
                // Each fail type has its own error code: illegal pre-params 20000, server error
                // 21101, null server response 21100.
                when (failType) {
                    ApiErrorCode.PRE_PARAM_ILLEGAL -> {
                        // Formatting with "%s" passes the message through unchanged, and a null
                        // errMsg becomes an empty message.
                        finish(ApiResult.ErrorCodes.ErrorBuilder.createFail(apiName, String.format("%s",operateResult.errMsg?:""),20000)
                            .build())
                    }
                    ApiErrorCode.SERVER_ERROR -> {
                        finish(ApiResult.ErrorCodes.ErrorBuilder.createFail(apiName, String.format("%s",operateResult.errMsg?:""),21101)
                            .build())
                    }
                    ApiErrorCode.SERVER_RESPONSE_NULL->{
                        // This case uses a fixed message and ignores operateResult.errMsg.
                        finish(ApiResult.ErrorCodes.ErrorBuilder.createFail(apiName,String.format("requestResult is null"),21100)
                            .build())
                    }
                    else -> {
                    }
                }
            }
        })

    }


}

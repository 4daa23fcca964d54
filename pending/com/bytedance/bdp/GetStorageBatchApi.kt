package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONObject

class GetStorageBatchApi(runtime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : AsyncParamApiHandler(runtime, apiInfoEntity) {
    override fun handleApi(paramParser: AsyncParamApiHandler.ParamParser, apiInvokeInfo: ApiInvokeInfo) {
        val jsonArrayApi = getContext().getService(BaseJsonArrayApi::class.java)
        jsonArrayApi.invoke(paramParser.keyList, object : OperateResultHandler<JSONObject, ApiErrorCode>(this@GetStorageBatchApi) {
            override fun onSuccess(result: JSONObject) {
                // The whole result object becomes the success parameters.
                this@GetStorageBatchApi.callbackOk(ParamMap(result))
            }

            override fun onFailure(errorCode: ApiErrorCode, requestResult: OperateResult) {
                when (errorCode) {
                    // Each error code maps to its own fail code: 20000 for read failure, 21101 for
                    // array storage failure, 21100 for a null result. A null message is sent as an
                    // empty string.
                    ApiErrorCode.READ_STORAGE_FAIL -> this@GetStorageBatchApi.callbackApiResult(ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format("%s", requestResult.getErrorMessage() ?: ""), 20000).build())

                    ApiErrorCode.JSON_ARRAY_API_STORAGE_FAIL -> this@GetStorageBatchApi.callbackApiResult(ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format("%s", requestResult.getErrorMessage() ?: ""), 21101).build())

                    // This branch always sends the fixed text and ignores the request message.
                    ApiErrorCode.JSON_ARRAY_API_STORAGE_NULL -> this@GetStorageBatchApi.callbackApiResult(ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format("requestResult is null"), 21100).build())
                }
            }

        })
    }

}

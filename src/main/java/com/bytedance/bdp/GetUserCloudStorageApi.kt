/*
 * Looks up values for a batch of keys. The key list parsed by BaseBatchKeyApiHandler is passed to
 * the BaseJsonArrayApi service, which answers asynchronously through an OperateResultHandler. A
 * JSON object result is returned whole as the success parameters. Failures are turned into fail
 * results chosen by error code.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONObject

class GetUserCloudStorageApi(runtime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : BaseBatchKeyApiHandler(runtime, apiInfoEntity) {
    override fun handle(paramParser: BaseBatchKeyApiHandler.KeyParams, apiInvokeInfo: ApiInvokeInfo) {
        val jsonArrayApi = getContext().getService(BaseJsonArrayApi::class.java)
        // The handler is bound to this API instance, and calls inside it are qualified with
        // this@GetUserCloudStorageApi so that they reach the API and not the anonymous handler.
        jsonArrayApi.invoke(paramParser.keyList, object : OperateResultHandler<JSONObject, ApiErrorCode>(this@GetUserCloudStorageApi) {
            override fun onSuccess(result: JSONObject) {
                // The whole JSONObject is wrapped in one ParamMap rather than being split by key.
                this@GetUserCloudStorageApi.callbackOk(ParamMap(result))
            }

            override fun onFailure(errorCode: ApiErrorCode, requestResult: OperateResult<JSONObject, ApiErrorCode>) {
                when (errorCode) {
                    // Each error code maps to its own fail code: 20000 for illegal pre-params, 21101
                    // for a server error, 21100 for a null server response. A null message is sent as an
                    // empty string.
                    ApiErrorCode.PRE_PARAM_ILLEGAL -> this@GetUserCloudStorageApi.callbackApiResult(ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format("%s", requestResult.errMsg ?: ""), 20000).build())

                    ApiErrorCode.SERVER_ERROR -> this@GetUserCloudStorageApi.callbackApiResult(ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format("%s", requestResult.errMsg ?: ""), 21101).build())

                    // Unlike the other two branches, this one ignores requestResult.errMsg and
                    // sends a fixed message.
                    ApiErrorCode.SERVER_RESPONSE_NULL -> this@GetUserCloudStorageApi.callbackApiResult(ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format("requestResult is null"), 21100).build())
                    else -> {
                    }
                }
            }

        })
    }

}

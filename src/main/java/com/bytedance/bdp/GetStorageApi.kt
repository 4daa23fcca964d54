/*
 * Reads stored values for a list of keys. The key array and type string from the parsed params go
 * to the StorageModule service, and its result handler turns the outcome into this API's callback.
 * On success, the returned JSON, which may be null, is wrapped in a JsonDataWrapper. Failures
 * become error results with a numeric code chosen by the fail type.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONArray
import org.json.JSONObject

class GetStorageApi constructor(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity)
    : ParamsKeyHandler(sandboxAppApiRuntime, apiInfoEntity){

    /**
     * Receives the already parsed key list and type; the result arrives later through the handler
     * below.
     */
    override fun handle(paramParser: KeyListParams, apiInvokeInfo: ApiInvokeInfo) {
        val storageModule = this.getContext().getService<StorageModule>(StorageModule::class.java)
        val keyArray: JSONArray = paramParser.keyList
        val type: String = paramParser.type


        storageModule.invoke(keyArray , type, object : OperateResultHandler<JSONObject?, ApiErrorCode>(this@GetStorageApi){
            override fun onFailure(failType: ApiErrorCode, operateResult: OperateResult<JSONObject?, ApiErrorCode>) {
                // A null errMsg becomes an empty string, so the formatted message is never null.
                val errMsg = operateResult.errMsg ?: ""

                // Each fail type maps to its own code: 20000 illegal pre-params, 21101 server error,
                // 21100 null server response, 21102 location failure.
                when (failType) {
                    ApiErrorCode.PRE_PARAM_ILLEGAL -> this@GetStorageApi.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(this@GetStorageApi.getApiName(), String.format("%s", errMsg), 20000).build())
                    ApiErrorCode.SERVER_ERROR -> this@GetStorageApi.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(this@GetStorageApi.getApiName(), String.format("%s", errMsg), 21101).build())
                    // This case ignores errMsg and always reports the fixed text requestResult is
                    // null.
                    ApiErrorCode.SERVER_RESPONSE_NULL -> this@GetStorageApi.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(this@GetStorageApi.getApiName(), String.format("requestResult is null"), 21100).build())
                    ApiErrorCode.OTHER_ERROR -> this@GetStorageApi.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(this@GetStorageApi.getApiName(), String.format("%s", errMsg), 21102).build())
                    else -> {

                    }
                }
            }
            override fun onSuccess(data: JSONObject?) {
                this@GetStorageApi.callbackOk(JsonDataWrapper(data))
            }
        })
    }
}

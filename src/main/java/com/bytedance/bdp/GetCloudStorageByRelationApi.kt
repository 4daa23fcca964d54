/*
 * Reads cloud storage for a relation by passing the parsed key list and a UserRelation to the
 * BaseJsonArrayApi service. Its result handler turns a successful JSON object into a
 * JsonDataWrapper result and turns three failure types into error results built with this API's
 * name. The ApiErrorCode of a failure picks which branch runs.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import org.json.JSONObject

class GetCloudStorageByRelationApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity)
    : CloudStorageByRelationApiBase(sandboxAppApiRuntime, apiInfoEntity) {

    /**
     * Failure types map to fixed codes: PRE_PARAM_ILLEGAL gives 20000, SERVER_ERROR 21101 and
     * SERVER_RESPONSE_NULL 21100.
     */
    override fun handle(paramParser: CloudStorageByRelationApiBase.ParsedParams, apiInvokeInfo: ApiInvokeInfo) {
        // The extra params, when given, are sent as their string form, alongside type and keyList.
        getContext().getService(BaseJsonArrayApi::class.java)
                .invokeWithCallback(paramParser.keyList, UserRelation(paramParser.type, paramParser.extra?.toString()), object : OperateResultHandler<JSONObject, ApiErrorCode>(this@GetCloudStorageByRelationApi){
                    override fun onFailure(failType: ApiErrorCode, operateResult: OperateResult<JSONObject, ApiErrorCode>) {
                        // Failure types other than the three listed reach the empty else branch,
                        // so no result is sent back for them.
                        when(failType){
                            ApiErrorCode.PRE_PARAM_ILLEGAL  ->{
                                // A null errMsg becomes an empty message; formatting with a single
                                // %s leaves the text unchanged.
                                val message = operateResult.errMsg ?: ""
                                callbackData(ApiResult.ErrorBuilder.create(getApiName(), String.format("%s", message), 20000).build())
                            }
                            ApiErrorCode.SERVER_ERROR -> {
                                val message = operateResult.errMsg ?: ""
                                callbackData(ApiResult.ErrorBuilder.create(getApiName(), String.format("%s", message), 21101).build())
                            }
                            // This case ignores operateResult and always sends a fixed message.
                            ApiErrorCode.SERVER_RESPONSE_NULL -> callbackData(ApiResult.ErrorBuilder.create(getApiName(), "requestResult is null", 21100).build())
                            else -> {
                            }
                        }
                    }

                    override fun onSuccess(data: JSONObject) {
                        callbackResult(JsonDataWrapper(data))
                    }
                })
    }
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiErrors
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import org.json.JSONObject

class ParamParserApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity)
    : CpApiHandler3(sandboxAppApiRuntime, apiInfoEntity) {

    /**
     * Failure types map to fixed codes: AUTH_DENY gives 20000, NOT_FOUND 21101 and DIFFUSION_ERROR
     * 21100.
     */
    override fun handle(paramParser: CpApiHandler3.ParsedParams, apiInvokeInfo: ApiInvokeInfo) {
        // The extra params are sent as their string form, alongside type and keyList.
        getContext().getService(BaseJsonArrayApi::class.java)
                .invokeWithCallback(paramParser.keyList, UserRelation2(paramParser.type, paramParser.extra.toString()), object : ResultCallback<JSONObject, ApiErrorCode>(this){
                    override fun onFailure(failType: ApiErrorCode, operateResult: ApiResult3) {
                        when(failType){
                            ApiErrorCode.AUTH_DENY  ->{
                                // A null error message becomes an empty string, so the error
                                // always has a message.
                                val message = operateResult.errorMessage ?: ""
                                callbackData(ApiErrors.ErrorBuilder.create(getApiName(), String.format("%s", message), 20000).build())
                            }
                            ApiErrorCode.NOT_FOUND -> {
                                val message = operateResult.errorMessage ?: ""
                                callbackData(ApiErrors.ErrorBuilder.create(getApiName(), String.format("%s", message), 21101).build())
                            }
                            // This case ignores operateResult and always sends the same fixed
                            // message.
                            ApiErrorCode.DIFFUSION_ERROR -> callbackData(ApiErrors.ErrorBuilder.create(getApiName(), "requestResult is null", 21100).build())
                            else -> {
                            }
                        }
                    }

                    // The JSON data is wrapped and sent back as the whole result.
                    override fun onSuccess(data: JSONObject) {
                        callbackResult(JsonDataWrapper(data))
                    }
                })
    }
}

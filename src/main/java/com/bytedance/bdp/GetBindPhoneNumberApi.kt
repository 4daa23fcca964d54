/*
 * Handles a request for the user's bound phone number. It reads the disableBindPhoneNumber flag
 * from the parsed parameters, passes it to decryptPhoneNumber on a PhoneNumberService response,
 * and answers through one callback. On success the iv and encryptedData fields are sent back as
 * JSON, and each failure kind becomes its own error result.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.tt.miniapphost.util.JsonBuilder

class GetBindPhoneNumberApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ParamApiBase(sandboxAppApiRuntime, apiInfoEntity) {

    override fun invoke(paramParser: ParamApiBase.ParamParser, apiInvokeInfo: ApiInvokeInfo) {
        val disableBindPhoneNumber = paramParser.disableBindPhoneNumber
        val getBindPhoneNumberApi = this
        getRuntime().getService(PhoneNumberService::class.java).createResponse().decryptPhoneNumber(disableBindPhoneNumber, object : OperateResultHandler<PhoneNumberApi.EncryptedPhoneNumberInfo, FailType>(getBindPhoneNumberApi) {
            override fun onFailure(failType: FailType, operateResult: OperateResult<PhoneNumberApi.EncryptedPhoneNumberInfo, FailType>) {
                // The branch is chosen by the FailType constant's declaration position, not its
                // name, so reordering that enum changes which error is sent. Positions beyond 5
                // fall through to the default error.
                when (failType.ordinal) {
                    0 -> getBindPhoneNumberApi.sendResult(getBindPhoneNumberApi.loginErrorResult())
                    1 -> getBindPhoneNumberApi.sendResult(getBindPhoneNumberApi.featureNotSupportedResult())
                    2 -> getBindPhoneNumberApi.sendResult(getBindPhoneNumberApi.unhandledResult())
                    // Positions 3 to 5 build explicit errors from the API name and a fixed
                    // message, with codes 21102, 21100 and 21101 respectively.
                    3 -> getBindPhoneNumberApi.sendResult(ApiResult.ErrorBuilder.create(getBindPhoneNumberApi.getApiName(), String.format("internal error"), 21102).build())
                    4 -> getBindPhoneNumberApi.sendResult(ApiResult.ErrorBuilder.create(getBindPhoneNumberApi.getApiName(), String.format("not login"), 21100).build())
                    5 -> getBindPhoneNumberApi.sendResult(ApiResult.ErrorBuilder.create(getBindPhoneNumberApi.getApiName(), String.format("not bind phone number"), 21101).build())
                    else -> getBindPhoneNumberApi.sendDefaultError("onGetBindPhoneNumberFail")
                }
            }

            override fun onSuccess(encryptedPhoneNumberInfo: PhoneNumberApi.EncryptedPhoneNumberInfo) {
                // Both fields are copied exactly as the service returned them and wrapped as the
                // result data.
                val jsonBuilder = JsonBuilder()
                jsonBuilder.put("iv", encryptedPhoneNumberInfo.iv)
                jsonBuilder.put("encryptedData", encryptedPhoneNumberInfo.encryptedData)
                getBindPhoneNumberApi.sendResult(ParamApiBase.ResultBuilder.create().setData(jsonBuilder.build()).build())
            }
        })
    }
}

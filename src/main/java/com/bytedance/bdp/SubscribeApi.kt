/*
 * Handles subscribe by asking PhoneNumberService for the local phone number and answering with the
 * result. The callback is bound to this handler and overrides only onOperateSuccess. Outcomes
 * other than success are left to ApiResultCallback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class SubscribeApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfo: ApiInfoEntity) :
    PhoneMaskAuthBase(sandboxAppApiRuntime, apiInfo) {
    /**
     * Mask and code are sent together in one success result. onOperateSuccess is the only override here.
     */
    override fun subscribe(apiInvokeInfo: ApiInvokeInfo) {
        getAppContext().getService(PhoneNumberService::class.java).createResponse()
            .requestLocalPhoneNumber(object : ApiResultCallback<PhoneNumberApi.LocalPhoneNumber>(this@SubscribeApi) {
                override fun onOperateSuccess(response: PhoneNumberApi.LocalPhoneNumber) {
                    // The response's phoneMask and code are copied into the success parameters
                    // unchanged.
                    callbackOk(
                        PhoneMaskAuthBase.PhoneCodeParamsBuilder.create()
                            .setPhoneMask(response.phoneMask)
                            .setCode(response.code)
                            .build()
                    )
                }
            })
    }
}

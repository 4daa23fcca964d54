package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class SubscribeApi(sandboxAppApiRuntime: AppApiRuntime, apiInfo: ApiInfoEntity) :
    PhoneMaskAuthBase(sandboxAppApiRuntime, apiInfo) {
    /**
     * Mask and code are sent together in one success result. onSuccess is the only override here.
     */
    override fun subscribe(apiInvokeInfo: ApiInvokeInfo) {
        getAppContext().getService(PhoneNumberApi::class.java).getPhoneNumberManager()
            .getPhoneNumberDirectly(object : ApiResultCallback<PhoneNumberManager.LocalPhoneNumber>(this@SubscribeApi) {
                override fun onSuccess(response: PhoneNumberManager.LocalPhoneNumber) {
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

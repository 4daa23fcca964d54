/*
 * Serves an address-id request by asking the runtime's ChooseAddressApi service to choose that
 * address, then answers the caller through callback. On success, the returned entity's fields are
 * copied one by one into an address result. On failure, the error type's ordinal selects an error
 * code and message. Each method first asks the patch proxy about its own method id; if a patch is
 * supported, it hands the call over and skips its own body.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiCallbackData
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GetPhoneNumberApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ChooseAddressApi2(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleAddress(paramParser: ChooseAddressApi2.AddressIdParam, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 3715, arrayOf<Class<*>>(ChooseAddressApi2.AddressIdParam::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 3715, arrayOf<Class<*>>(ChooseAddressApi2.AddressIdParam::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        // A null address id is passed to the service as an empty string rather than being
        // rejected, so chooseAddress always receives a non-null value.
        val addressId = paramParser.addressId
        val chooseAddressApi = getRuntime().getService2(ChooseAddressApi::class.java)
        chooseAddressApi.chooseAddress(addressId ?: "", object : OperateResultHandler<ChooseAddressEntity, LoginAddressError>(this@GetPhoneNumberApi) {
            public override fun onSuccess(data: ChooseAddressEntity) {
                if (PatchProxy.isSupport(arrayOf<Any>(data), this, changeQuickRedirect, false, 3716, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(data), this, changeQuickRedirect, false, 3716, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
                    return
                }
                // Copies every field of the chosen address, including the telephone number, into
                // the single result that is sent back to the caller.
                this@GetPhoneNumberApi.callback(AddressResultBuilder.create()
                        .setUserName(data.userName)
                        .setPostalCode(data.postalCode)
                        .setProvinceName(data.provinceName)
                        .setCityName(data.cityName)
                        .setCountyName(data.countyName)
                        .setDetailInfo(data.detailInfo)
                        .setNationalCode(data.nationalCode)
                        .setTelNumber(data.telNumber)
                        .build())
            }

            public override fun onFailure(failType: LoginAddressError, operateResult: ApiResult) {
                if (PatchProxy.isSupport(arrayOf<Any>(failType, operateResult), this, changeQuickRedirect, false, 3717, arrayOf<Class<*>>(Enum::class.java, ApiResult::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(failType, operateResult), this, changeQuickRedirect, false, 3717, arrayOf<Class<*>>(Enum::class.java, ApiResult::class.java), Void.TYPE)
                    return
                }
                // Dispatching by ordinal ties this code to the declaration order of
                // LoginAddressError: ordinal 0 reports host not login with code 21102, ordinal 1
                // forwards the service's errMsg with code 21101, and any other ordinal sends no
                // callback at all.
                when (failType.ordinal) {
                    0 -> this@GetPhoneNumberApi.callback(ApiCallbackData.ErrorBuilder.create(this@GetPhoneNumberApi.apiName, String.format("host not login"), 21102).build())
                    1 -> this@GetPhoneNumberApi.callback(ApiCallbackData.ErrorBuilder.create(this@GetPhoneNumberApi.apiName, String.format("%s", operateResult.errMsg), 21101).build())
                }
            }
        })
    }

    companion object {
        @JvmField var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.bdpbase.manager.BdpManager

/**
 * The app's phone-number service. The numbers come from the host's account (sign-in), which the
 * host registers in BdpManager as a PhoneNumberApi; without one, every request fails as not supported.
 */
class PhoneNumberServiceImpl(context: ApiContext) : PhoneNumberService(context) {
    override fun createResponse(): PhoneNumberApi =
        BdpManager.getInst().getService(PhoneNumberApi::class.java) ?: NotAvailable

    private object NotAvailable : PhoneNumberApi {
        override fun requestLocalPhoneNumber(callback: DataResultHandler<PhoneNumberApi.LocalPhoneNumber>) =
            callback.dispatchResult(DataOperateResult.create(OperateResultType.ERROR_FEATURE_NOT_SUPPORTED))

        override fun requestPhoneToken(callback: DataResultHandler<PhoneNumberApi.LocalPhoneNumberToken>) =
            callback.dispatchResult(DataOperateResult.create(OperateResultType.ERROR_FEATURE_NOT_SUPPORTED))

        override fun decryptPhoneNumber(
            needLogin: Boolean,
            callback: TypedOperateResultHandler<PhoneNumberApi.EncryptedPhoneNumberInfo, FailType>?
        ) {
            callback?.dispatchResult(OperateResult.create(OperateResultType.ERROR_FEATURE_NOT_SUPPORTED))
        }
    }
}

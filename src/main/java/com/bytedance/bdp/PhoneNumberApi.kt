/*
 * Declares three phone-number requests that report through a callback instead of a return value,
 * plus the value types they deliver; only decryptPhoneNumber accepts a null callback.
 */
package com.bytedance.bdp

interface PhoneNumberApi {

    fun requestLocalPhoneNumber(callback: DataResultHandler<LocalPhoneNumber>)


    fun requestPhoneToken(callback: DataResultHandler<LocalPhoneNumberToken>)

    fun decryptPhoneNumber(
        needLogin: Boolean,
        callback: TypedOperateResultHandler<EncryptedPhoneNumberInfo, FailType>?
    )

    data class LocalPhoneNumber(val phoneMask: String, val code: Int)

    data class LocalPhoneNumberToken(val verifyToken: String, val from: String, val code: Int)

    data class EncryptedPhoneNumberInfo(val iv: String, val encryptedData: String)

}

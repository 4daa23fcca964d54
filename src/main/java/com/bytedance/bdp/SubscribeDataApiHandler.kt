/*
 * Answers a subscription call with a phone-number verification token. invokeSubscribe asks the
 * PhoneNumberService for a response object and requests the token with a callback bound to this
 * handler. When the token arrives, its verify token, source and code are copied into an auth
 * result, which is passed to complete.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SubscribeDataApiHandler(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ContextServiceApi(sandboxAppApiRuntime,apiInfoEntity) {

    override fun invokeSubscribe(apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 3872, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 3872, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        // This method never completes the call itself. Completion happens only when the
        // subscription delivers data to onOperateSuccess.
        getRuntime().getService(PhoneNumberService::class.java).createResponse().requestPhoneToken(object : ApiResultCallback<PhoneNumberApi.LocalPhoneNumberToken>(this@SubscribeDataApiHandler) {
            // This patch hook belongs to the callback object rather than the companion, and it is
            // the one that the check in onOperateSuccess reads.
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onOperateSuccess(o: PhoneNumberApi.LocalPhoneNumberToken) {
                if (PatchProxy.isSupport(arrayOf<Any>(o), this, changeQuickRedirect, false, 3873, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(o), this, changeQuickRedirect, false, 3873, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
                    return
                }
                val token = o
                // Verify token, source and code go into the result unchanged; the label
                // @SubscribeDataApiHandler makes the outer handler, not the callback, complete the
                // call.
                this@SubscribeDataApiHandler.complete(ContextServiceApi.AuthBuilder.create().setVerifyToken(token.verifyToken).setFrom(token.from).setCode(token.code).build())
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}

/*
 * Answers an API call by subscribing a callback to the app context's EventHandler service and
 * relaying the outcome: onSuccess ends the call with callbackOk and onFailed with callbackFail.
 * The arguments in apiInvokeInfo are not read. Each method starts with the same PatchProxy guard
 * used by the other handlers.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PreloadApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 5738, arrayOf(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 5738, arrayOf(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val service = getAppContext().getService2(EventHandler::class.java)
        // The call completes only when the service invokes one of these methods; handleInvoke
        // returns right after subscribing.
        service.subscribe(object : ServiceCallback {
            override fun onSuccess() {
                if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 5739, arrayOf(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 5739, arrayOf(), Void.TYPE)
                    return
                }
                callbackOk()
            }

            override fun onFailed(errorCode: Int, extraMsg: String) {
                if (PatchProxy.isSupport(arrayOf(errorCode, extraMsg), this, changeQuickRedirect, false, 5740, arrayOf(Integer.TYPE, String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(errorCode, extraMsg), this, changeQuickRedirect, false, 5740, arrayOf(Integer.TYPE, String::class.java), Void.TYPE)
                    return
                }
                // Only extraMsg reaches the caller; errorCode is dropped.
                callbackFail(extraMsg)
            }
        })
    }

    companion object {
        /**
         * Static field read by the guards in handleInvoke and in both callback methods.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

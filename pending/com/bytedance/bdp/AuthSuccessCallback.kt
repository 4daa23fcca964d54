/*
 * Relays the outcome of a system permission request made by name to the caller. Success calls the
 * caller's Callback2.onComplete. Failure sends the API handler a fail ApiResult with AUTH_DENY.
 * Each override checks PatchProxy first, so an installed Robust patch for that method runs instead
 * of the body.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AuthSuccessCallback(
    private val callback: RequestPermissionApi.Callback2,
    private val apiHandler: ApiHandlerBase
) : SimpleCallback() {

    override fun onFail(str: String?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(str), this, changeQuickRedirect, false, 6676, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(str), this, changeQuickRedirect, false, 6676, arrayOf<Class<*>>(String::class.java), Void.TYPE)
        } else {
            // The incoming failure message is dropped. The handler always receives the fixed
            // "system auth deny" text under its own API name.
            this.apiHandler.handleResult(ApiResult.Builder.createFail(this.apiHandler.getApiName(), "system auth deny", ApiErrors2.AUTH_DENY).build())
        }
    }

    override fun onSuccess() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 6675, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 6675, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            this.callback.onComplete()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Handles a URL request by passing the URL to StorageService's setStorage and turning the
 * callback's outcome into the API result. Success reports code 0. Any failure reports code 1
 * inside an error whose message and number depend on whether the failure code is 1002.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RedirectToApiHandler(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : UrlApiHandler(sandboxAppApiRuntime, apiInfoEntity) {

    /**
     * Patch hook read by the PatchProxy guards in this class; while it is null, the normal method
     * bodies run.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun handleRequest(p: UrlApiHandler.UrlParams, c: ApiInvokeInfo) {
        // A patch that claims this method takes the whole call, and the storage request below is
        // then never made.
        if (PatchProxy.isSupport(arrayOf<Any?>(p, c), this, changeQuickRedirect, false, 7320, arrayOf<Class<*>>(UrlApiHandler.UrlParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(p, c), this, changeQuickRedirect, false, 7320, arrayOf<Class<*>>(UrlApiHandler.UrlParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        // The result is sent only from this anonymous ApiPageStackCallback, so handleRequest
        // itself returns without reporting anything.
        getContext().getService(StorageService::class.java).setStorage(p.url, object : ApiPageStackCallback {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onSuccess() {
                if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 7321, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 7321, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                this@RedirectToApiHandler.callbackOk(UrlApiHandler.CodeResultBuilder.newBuilder().setCode(0).build())
            }

            override fun onFailure(od: ErrorResult) {
                if (PatchProxy.isSupport(arrayOf<Any?>(od), this, changeQuickRedirect, false, 7322, arrayOf<Class<*>>(ErrorResult::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(od), this, changeQuickRedirect, false, 7322, arrayOf<Class<*>>(ErrorResult::class.java), Void.TYPE)
                    return
                }
                // Failure code 1002 maps to "top view is null" with 21101, and every other code
                // maps to "Can only jump to non-tab pages" with 21102. Both branches attach the
                // same code-1 result as response data.
                if (od.getCode() != 1002) {
                    val result = UrlApiHandler.CodeResultBuilder.newBuilder().setCode(1).build()
                    this@RedirectToApiHandler.callbackData(
                        ApiResult.ErrorCodes.ErrorBuilder.newBuilder(this@RedirectToApiHandler.getApiName(), String.format("Can only jump to non-tab pages"), 21102)
                            .responseData(result).build()
                    )
                } else {
                    val result = UrlApiHandler.CodeResultBuilder.newBuilder().setCode(1).build()
                    this@RedirectToApiHandler.callbackData(
                        ApiResult.ErrorCodes.ErrorBuilder.newBuilder(this@RedirectToApiHandler.getApiName(), String.format("top view is null"), 21101)
                            .responseData(result).build()
                    )
                }
            }
        })
    }
}

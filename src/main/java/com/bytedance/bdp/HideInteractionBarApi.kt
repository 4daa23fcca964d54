/*
 * Hides the interaction bar of the page on top of the page stack and reports the outcome to the
 * caller. handleInvoke first requires the host API service, then walks PageRouter to the top view
 * window and its current page. Every outcome goes through a HideInteractionBarCallback: onSuccess
 * replies OK, and onFailed turns a message back into a coded result. The failure texts written in
 * handleInvoke must exactly match those compared in onFailed, or the call ends in a plain fail
 * instead of a coded result.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.AppbrandServiceManager.ServiceBase
import com.tt.miniapp.page.AppbrandSinglePage
import com.tt.miniapp.page.AppbrandViewWindowBase
import com.tt.miniapp.route.PageRouter

class HideInteractionBarApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity): HideInteractionBarApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo) {
        // When PatchProxy supports index 4501, accessDispatch runs in its place and nothing below
        // executes; the callback methods open the same way with 4502 and 4503.
        if (PatchProxy.isSupport(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 4501, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 4501, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)
        } else {
            val hostApi: AbstractHostApi? = this.getApiRuntime().getService2(AbstractHostApi::class.java)
            val apiCallback = HideInteractionBarCallback()
            // The service must be the concrete implementation and must be present
            if ((hostApi as AdSiteContextService?) == null) {
                throw NullPointerException()
            } else {
                val service: ServiceBase = AppbrandApplicationImpl.getInst().getService(PageRouter::class.java)
                // The cast is to a nullable type, so a missing top view becomes null and is routed
                // by the check below to code 21100.
                val topView = (service as PageRouter).viewWindowRoot.topView as AppbrandViewWindowBase?
                val errCode: Int
                val errMsg: String
                if (topView != null) {
                    val currentPage: AppbrandSinglePage? = topView.currentPage
                    // A page without a bottom bar is treated the same as no page at all: both give
                    // code 21100.
                    if (currentPage != null && currentPage.bottomBar != null) {
                        // Only a visible bar is hidden; a second call on the same page gets 21101
                        // and leaves the page unchanged.
                        if (!currentPage.isInteractionBarHidden()) {
                            currentPage.hideInteractionBar()
                            apiCallback.onSuccess()
                            // Returning here keeps the shared onFailed call below from also firing
                            // after a success.
                            return
                        }
                        errCode = 21101
                        errMsg = "interaction bar has already been hidden"
                    } else {
                        errCode = 21100
                        errMsg = "interaction bar is not available in this scene"
                    }
                } else {
                    errCode = 21100
                    errMsg = "interaction bar is not available in this scene"
                }
                
                apiCallback.onFailed(errCode, errMsg)
                
            }
        }
    }
    
    /**
     * Adapts ServiceCallback to this API's callbackOk, callbackResult and fail replies.
     */
    private inner class HideInteractionBarCallback : ServiceCallback {
        override fun onSuccess() {
            if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 4502, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 4502, arrayOf<Class<*>>(), Void.TYPE)
            } else {
                this@HideInteractionBarApi.callbackOk()
            }
        }
        
        override fun onFailed(code: Int, extraMsg: String) {
            if (PatchProxy.isSupport(arrayOf<Any?>(code, extraMsg), this, changeQuickRedirect, false, 4503, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, String::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(code, extraMsg), this, changeQuickRedirect, false, 4503, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, String::class.java), Void.TYPE)
            } else {
                // The code argument is never read. The result code is rebuilt from the exact
                // message text, giving 21100 or 21101, and any other text falls through to
                // fail(extraMsg).
                if (extraMsg == "interaction bar is not available in this scene") {
                    this@HideInteractionBarApi.callbackResult(ApiResult.Builder.create(this@HideInteractionBarApi.getApiName(), String.format("interaction bar is not available in this scene"), 21100).build())
                } else if (extraMsg == "interaction bar has already been hidden") {
                    this@HideInteractionBarApi.callbackResult(ApiResult.Builder.create(this@HideInteractionBarApi.getApiName(), String.format("interaction bar has already been hidden"), 21101).build())
                } else {
                    this@HideInteractionBarApi.fail(extraMsg)
                }
                
            }
        }
    }

    /**
     * Public and mutable; every PatchProxy check in this class and in its inner callback reads
     * this one field.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

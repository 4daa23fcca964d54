/*
 * Answers an app-state check call: it requires the IncentiveCardHandler service to be registered
 * as IncentiveCardHandlerImpl, asks AppManager to check the app state, and then reports success to
 * the caller.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AppStateCheckApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ApiHandlerBase2(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo) {
        // When PatchProxy reports a redirect for method id 8029 through changeQuickRedirect, the
        // call is handed to it and the body below is skipped.
        if (PatchProxy.isSupport(
                arrayOf<Any?>(apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                8029,
                arrayOf<Class<*>>(ApiInvokeInfo::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                8029,
                arrayOf<Class<*>>(ApiInvokeInfo::class.java),
                Void.TYPE
            )
            // Returning here keeps the normal body from also running after the redirected one.
            return
        } else if ((getContext()
                .getService(IncentiveCardHandler::class.java) as IncentiveCardHandler?) as IncentiveCardHandlerImpl? == null
        ) {
            // The handler service must be registered before the app state can be checked
            throw NullPointerException()
        }
        // The ok result is sent after checkAppState returns, whatever the state was; only an
        // exception from it stops the callback.
        AppManager.getInstance().checkAppState()
        callbackData(buildOkResult())
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field for PatchProxy to read; it stays null
         * unless set from outside.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

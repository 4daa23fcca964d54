/*
 * Registers a ScanCodeListener with the AppInfoModule service taken from apiContext(), then
 * reports success to the caller once that listener's onScan runs. handleInvoke and onScan both
 * start by asking PatchProxy whether a patch exists for their index; if one does, the patch
 * handles the call and the body below it is skipped.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LaunchHandlerApi(sandboxAppApiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity) : LaunchBaseApi(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleInvoke(apiInvokeInfo: ApiCallInfo) {
        if (PatchProxy.isSupport(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 4193, arrayOf<Class<*>>(ApiCallInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 4193, arrayOf<Class<*>>(ApiCallInfo::class.java), Void.TYPE)
            return
        }
        // handleInvoke returns right after registering. The success response only comes when the
        // module calls onScan, and no failure response is set up on this path.
        apiContext().getService<AppInfoModule?>(AppInfoModule::class.java).register(object : ScanCodeListener {
            override fun onScan() {
                if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 4194, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 4194, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                callbackSuccess()
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

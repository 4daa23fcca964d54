/*
 * Writes the caller's data string to the clipboard through the runtime's device service, and
 * answers the API call with that same data once the clipboard handler reports success; any other
 * outcome is left to the inherited ApiResultHandler behaviour.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AsyncCallbackApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : AbstractDataApi(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(paramParser: AbstractDataApi.DataArgs, apiInvokeInfo: ApiInvokeInfo) {
        // If PatchProxy accepts this call through changeQuickRedirect, the arguments go to
        // accessDispatch and the clipboard write below never runs.
        if (PatchProxy.isSupport(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 5706, arrayOf<Class<*>>(AbstractDataApi.DataArgs::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 5706, arrayOf<Class<*>>(AbstractDataApi.DataArgs::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val clipboardHandler = getApiRuntime().getService2(DeviceServiceHolder::class.java).getClipboardHandler()
        // The handler is bound to this API instance, so its callbackOk answers the same
        // invocation; only onSuccess is overridden.
        clipboardHandler.setClipboardText(paramParser.data, object : ApiResultHandler(this@AsyncCallbackApi) {
            override fun onSuccess() {
                // The response echoes paramParser.data, the text that was written, instead of
                // reading the clipboard back.
                this@AsyncCallbackApi.callbackOk(
                    AbstractDataApi.DataResultBuilder.newBuilder().setData(paramParser.data)
                        .build()
                )
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Handles an API call by passing the request's value string to the app's BaseSaveFileHandler
 * service and mapping the handler's outcome back onto the API. An anonymous ApiEventListener
 * receives onSuccess or onFailed. It forwards these to the enclosing API's success or
 * callbackFail, so the API answers only when the handler calls back. Each method checks PatchProxy
 * first and skips its body when a patch handles the call.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ValueCallbackApi constructor(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ValueApiBase(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handleRequest(paramParser: ValueApiBase.ValueParams, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any?>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 2362, arrayOf<Class<*>>(ValueApiBase.ValueParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 2362, arrayOf<Class<*>>(ValueApiBase.ValueParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val saveFileHandler = getAppContext().getService(BaseSaveFileHandler::class.java)
        val value: String = paramParser.value
        // handleRequest itself returns without answering; the reply comes only from the listener
        // methods below.
        saveFileHandler.handleResultWithPath(value, object : ApiEventListener {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onSuccess() {
                if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2363, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2363, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                // The qualified this is needed because plain this inside the object is the
                // listener.
                this@ValueCallbackApi.success()
            }

            override fun onFailed(str: String) {
                if (PatchProxy.isSupport(arrayOf<Any?>(str), this, changeQuickRedirect, false, 2364, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(str), this, changeQuickRedirect, false, 2364, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                    return
                }
                // The handler's message is passed through unchanged as the fail reason.
                this@ValueCallbackApi.callbackFail(str)
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

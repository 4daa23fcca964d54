/*
 * Handles a connection-named API by handing the parsed title to the navigation bar service and
 * turning that service's asynchronous outcome into this API's own ok or failed callback. handleApi
 * returns as soon as the message is sent, and the reply arrives later through the anonymous
 * ServiceCallback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.ConnectionApiHandler.ConnectionParams
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ConnectionApi(appApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ConnectionApiHandler(appApiRuntime, apiInfoEntity) {

    /**
     * Sends the parsed title through NavigationBarService and reports the outcome asynchronously via
     * the callback.
     */
    override fun handleApi(paramParser: ConnectionParams, apiInvokeInfo: ApiInvokeInfo) {
        // When a Robust patch is loaded for this method, PatchProxy runs it instead and the body
        // below is skipped; the same guard opens every override in these classes.
        if (PatchProxy.isSupport(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 3225, arrayOf(ConnectionParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 3225, arrayOf(ConnectionParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val service = getContext().getService2(NavigationBarService::class.java)
        val title = paramParser.title
        // title!! throws NullPointerException when the parser produced no title, before any
        // callback is registered.
        service.sendMessage(title!!, object : ServiceCallback {

            // Each callback object holds its own patch slot, separate from the companion's.
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onSuccess() {
                if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 3226, emptyArray<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 3226, emptyArray<Class<*>>(), Void.TYPE)
                    return
                }
                callbackOk()
            }

            override fun onFailed(errorType: Int, errorMessage: String) {
                if (PatchProxy.isSupport(arrayOf(errorType, errorMessage), this, changeQuickRedirect, false, 3227, arrayOf(Int::class.javaPrimitiveType, String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(errorType, errorMessage), this, changeQuickRedirect, false, 3227, arrayOf(Int::class.javaPrimitiveType, String::class.java), Void.TYPE)
                    return
                }
                // errorType is dropped; only the message reaches the caller.
                callbackFailed(errorMessage)
            }
        })
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}

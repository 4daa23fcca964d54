/*
 * Handles an API call by releasing the ServiceBridge service from the registry and then running
 * afterApi with the same call info.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ContextServiceInvokeApi(sandboxAppApiRuntime: SandboxAppApiRuntime,
                              apiInfoEntity: ApiInfoEntity
) :
    ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo) {
        // If a Robust patch exists for this method, the call goes to the patch, and neither the
        // release nor afterApi runs here.
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 5510, arrayOf<Class<*>>(
                ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 5510, arrayOf<Class<*>>(
                ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        // The release comes before afterApi, so any follow-up work runs after the bridge has been
        // released.
        getServiceRegistry().getService2(
            ServiceBridge::class.java)
            .release()
        afterApi(apiInvokeInfo)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}

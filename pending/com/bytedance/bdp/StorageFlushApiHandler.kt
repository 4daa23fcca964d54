/*
 * Handles a synchronous storage flush call. Unless PatchProxy takes the call under index 8506, it
 * requires an AbstractFragmentOperation service from the context, flushes the AppManager singleton
 * and then reports success.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class StorageFlushApiHandler(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : BaseSyncApiHandler(sandboxAppApiRuntime,apiInfoEntity) {

    override fun handle(apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 8506, arrayOf(
                ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 8506, arrayOf(
                ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        // If the service is missing, the call stops here with NullPointerException, so neither the
        // flush nor the success callback happens.
        val fileApi = getContext().getService(AbstractFragmentOperation::class.java) as FragmentOperationImpl?
        if (fileApi == null) {
            throw NullPointerException()
        }

        // The flush runs before the callback, so success is reported only after flush() returns
        // normally.
        AppManager.getInstance().flush()
        callbackResult(buildSuccessResult())

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}

/*
 * Runs one API invocation as a Runnable. It builds an invoke callback from the handler and the
 * invocation info, executes it, and hands the result back to the same handler's handleResult.
 * PatchProxy may redirect the call first.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ApiInvokeRunnable internal constructor(private val runtime: SyncOrAsyncApiHandler, private val apiInvokeInfo: ApiInvokeInfo) : Runnable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun run() {
        if (PatchProxy.isSupport(emptyArray<Any>(), this, changeQuickRedirect, false, 4203, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 4203, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        val invokeAsyncCallBack = SyncOrAsyncApiHandler.createInvokeCallback(runtime, apiInvokeInfo)
        // The !! throws a NullPointerException when execute() returns null, so handleResult never
        // receives null.
        val result = invokeAsyncCallBack.execute()!!
        runtime.handleResult(result)
    }
}

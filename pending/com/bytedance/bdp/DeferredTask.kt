/*
 * A Runnable that starts a permission request for the given page ids and page paths through
 * PermissionRequestApiHandler, handing over the loader and the reporter. When that request reports
 * completion, it passes the loader and a new PermissionCompleteCallback built from the stored
 * ApiCallInfo and reporter to invokeForCallback. A Throwable thrown by the request call is passed
 * to the reporter instead of escaping run().
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DeferredTask internal constructor(
    private val loader: PermissionRequestApiHandler,
    private val reporter: BaseApiHandler2,
    private val pageIds: IntArray,
    private val pagePaths: Array<String>,
    private val entity: ApiCallInfo
) : Runnable {

    override fun run() {
        // When a Robust patch redirect supports this method id, the patch runs in place of the
        // body and the method returns at once, so nothing below executes.
        if (PatchProxy.isSupport(emptyArray<Any>(), this, changeQuickRedirect, false, 5973, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray<Any>(), this, changeQuickRedirect, false, 5973, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        try {
            PermissionRequestApiHandler.requestPermissionsStatic(
                loader,
                reporter,
                pageIds,
                pagePaths,
                object : PermissionRequestApiHandler.PermissionCompleteCallback {
                    // Patch redirect for the anonymous callback itself, kept apart from the
                    // companion field of DeferredTask.
                    var changeQuickRedirect: ChangeQuickRedirect? = null
                    override fun onComplete() {
                        if (PatchProxy.isSupport(emptyArray<Any>(), this, changeQuickRedirect, false, 5974, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
                            PatchProxy.accessDispatch(emptyArray<Any>(), this, changeQuickRedirect, false, 5974, arrayOfNulls<Class<*>>(0), Void.TYPE)
                            return
                        }
                        // Runs only after the permission request calls onComplete, so the original
                        // call's entity and reporter are used only once the request has finished.
                        PermissionRequestApiHandler.invokeForCallback(loader, com.bytedance.bdp.PermissionCompleteCallback(entity, reporter))
                    }
                }
            )
        } catch (throwable: Throwable) {
            // Only throwables raised during the requestPermissionsStatic call on this thread land
            // here; run() then returns normally.
            reporter.reportError(throwable)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Runs before an API handler and stops calls to APIs that need a permission which has not been
 * granted. preHandle returns null to let the call go on, or a result that ends it. A
 * BaseApiHandler2 handler is told through onPermissionDenied and SUCCESS is returned. Any other
 * handler gets a result carrying its own error entity.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PermissionPreHandler(sandboxAppApiRuntime: ApiContext) : ApiPreHandler(sandboxAppApiRuntime) {

    val logTag = "ApiPermissionPreHandler"

    /**
     * This is resolved and logged only on first use, which happens only when some API needs
     * permission.
     */
    private val permissionService by lazy {
        BdpLogger.d(logTag, "init mPermissionService")
        serviceRegistry.getService2(PermissionManager::class.java)
    }

    override fun preHandle(apiInvokeInfo: ApiCallInfo, apiHandler: ApiErrors2): ApiServiceResult? {
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo, apiHandler), this, changeQuickRedirect, false, 5506, arrayOf<Class<*>>(
                    ApiCallInfo::class.java, ApiErrors2::class.java), ApiServiceResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo, apiHandler), this, changeQuickRedirect, false, 5506, arrayOf<Class<*>>(
                    ApiCallInfo::class.java, ApiErrors2::class.java), ApiServiceResult::class.java) as ApiServiceResult?
        }

        val entity = apiHandler.apiInfoEntity

        // Because of the short-circuiting &&, isGranted is asked only when needPermission is true,
        // so APIs without permission never touch the service.
        if (entity.permissionInfo.needPermission() &&
            !permissionService.isGranted(entity.api)
        ) {
            // The BaseApiHandler2 branch lets the handler report the denial itself before SUCCESS
            // is returned.
            val apiServiceResult = if (apiHandler is BaseApiHandler2) {
                apiHandler.onPermissionDenied()
                ApiServiceResult.SUCCESS
            } else {
                ApiServiceResult(true, apiHandler.errorEntity)
            }
            return apiServiceResult
        }
        // A null result means no verdict here, so the call proceeds to the handler.
        return null
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}

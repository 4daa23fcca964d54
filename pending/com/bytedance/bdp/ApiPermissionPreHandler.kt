/*
 * Checks permission before an API runs. When the API needs permission and the permission service
 * has not granted it, the call is stopped with a denied result. Otherwise it returns null so the
 * call goes ahead.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult

/**
 * 调用api前检查权限
 */
class ApiPermissionPreHandler(
    sandboxAppApiRuntime: SandboxAppApiRuntime
) : ApiModule(sandboxAppApiRuntime) {

    val tag: String = "ApiPermissionPreHandler"

    /**
     * The service is looked up from the app context on first use and then reused, so the lookup
     * and its log run once per instance.
     */
    private val permissionService: PermissionManager by lazy {
        BdpLogger.d(tag, "init mPermissionService")
        apiAppContext.getService(PermissionManager::class.java) as PermissionManager
    }

    override fun preHandle(apiInvokeInfo: ApiInvokeInfo, apiHandler: ApiErrors): ContextServiceResult? {
        val apiInfo = apiHandler.getApiInfo()
        if (apiInfo.permissionInfo.isPermissionRequired()) {
            if (!permissionService.isGranted(apiInfo.api)) {
                // A BaseApiHandler gets the denial through its own callback and then SUCCESS; any
                // other handler gets the denial wrapped in the returned result.
                return if (apiHandler is BaseApiHandler) {
                    apiHandler.invokeCallback(apiHandler.buildPermissionDeniedResult())
                    ContextServiceResult.SUCCESS
                } else {
                    ContextServiceResult(true, apiHandler.buildPermissionDeniedResult())
                }
            }
        }
        return null
    }
}

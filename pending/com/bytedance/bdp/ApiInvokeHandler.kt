/*
 * Handles an API call by requiring a BaseAuthApi service from the context, installing the auth
 * dependencies and then reporting success to the caller.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

class ApiInvokeHandler(apiRuntime: ApiRuntime, apiInfoEntity: ApiInfoEntity) : BaseApiHandler2(apiRuntime, apiInfoEntity) {

    override fun handleApi(apiInvokeInfo: ApiCallInfo) {
        val authApi = getContext().getService(BaseAuthApi::class.java)
        if (authApi == null) {
            throw NullPointerException()
        } else {
            // Dependencies are installed before callbackOk, so success is reported only after
            // installDependence returns.
            AuthDependencies.installDependence()
            callbackOk()
        }
    }
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult

/**
 * A step the runtime runs before a call reaches its handler (permissions, host extensions). A
 * non-null answer ends the call there; null lets it go on. As a pre-handler it takes the calls of
 * context API handlers.
 */
abstract class ApiModule(private val runtime: AppApiRuntime) : ApiPreHandler(runtime) {
    fun getRuntime(): AppApiRuntime = runtime

    override fun preHandle(apiInvokeInfo: ApiCallInfo, apiHandler: ApiErrors2): ApiServiceResult? {
        if (apiHandler !is ApiErrors) return null
        return invoke(ApiInvokeInfo.of(runtime, apiInvokeInfo), apiHandler)?.let { ApiServiceResult(it.isSuccess, it.data) }
    }

    open fun invoke(apiInvokeInfo: ApiInvokeInfo, apiHandler: ApiErrors): ContextServiceResult? = preHandle(apiInvokeInfo, apiHandler)

    open fun preHandle(apiInvokeInfo: ApiInvokeInfo, apiHandler: ApiErrors): ContextServiceResult? = a(apiInvokeInfo, apiHandler)

    open fun a(invokeInfo: ApiInvokeInfo, helper: ApiErrorHelper): ContextServiceResult? = null
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult

/**
 * A step the runtime runs before a call reaches its handler (permissions, host extensions). A
 * non-null answer ends the call there; null lets it go on.
 */
abstract class ApiModule(private val runtime: AppApiRuntime) {
    fun getRuntime(): AppApiRuntime = runtime

    open fun invoke(apiInvokeInfo: ApiInvokeInfo, apiHandler: ApiErrors): ContextServiceResult? = preHandle(apiInvokeInfo, apiHandler)

    open fun preHandle(apiInvokeInfo: ApiInvokeInfo, apiHandler: ApiErrors): ContextServiceResult? = a(apiInvokeInfo, apiHandler)

    open fun a(invokeInfo: ApiInvokeInfo, helper: ApiErrorHelper): ContextServiceResult? = null
}

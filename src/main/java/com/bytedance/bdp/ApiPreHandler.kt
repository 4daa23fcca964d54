package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult

/**
 * A step the runtime runs before a call reaches its handler (permissions, host checks). A non-null
 * answer ends the call there; null lets it go on. Subclasses override preHandle or invokePermission.
 */
abstract class ApiPreHandler(private val context: ApiContext) {
    /** The app's services: the runtime's context, or the context this step was built with. */
    val serviceRegistry: ApiContext
        get() = (context as? ApiRuntime)?.getApiContext() ?: context

    /** The runtime this step was built with. */
    fun getApiRuntime(): ApiRuntime = context as ApiRuntime

    open fun preHandle(apiInvokeInfo: ApiCallInfo, apiHandler: ApiErrors2): ApiServiceResult? = invokePermission(apiInvokeInfo, apiHandler)

    open fun invokePermission(apiInvokeInfo: ApiCallInfo, apiHandler: ApiErrors2): ApiServiceResult? = null

    /** Runs a call this step held back in its handler; an answer the handler returns goes to the callback. */
    fun doNext(apiInvokeInfo: ApiCallInfo, apiHandler: ApiErrors2) {
        apiHandler.handleApiCall(apiInvokeInfo).data?.let { apiInvokeInfo.callback(it) }
    }
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sandbox app's API runtime: a call by name gets its handler from the registered generators
 * (first non-null wins), passes the registered pre-handlers in order (a pre-handler's answer ends
 * it), then runs in the handler, which answers through the call's callback or returns its answer
 * (a sync API). Unknown names answer FAILURE.
 */
open class ServiceApiRuntime(private val context: ApiContext) : com.bytedance.bdp.ApiContext {
    private val preHandlers = CopyOnWriteArrayList<ApiPreHandler>()
    private val generators = CopyOnWriteArrayList<ApiHandlerGenerator>()

    fun registerApis(vararg apis: ApiPreHandler) {
        preHandlers.addAll(apis)
    }

    /** These pre-handlers, in order, in place of the ones before. */
    fun setApiPreHandlers(vararg apis: ApiPreHandler) {
        preHandlers.clear()
        preHandlers.addAll(apis)
    }

    fun registerApiHandlerProvider(provider: ApiHandlerProvider) {
        generators.add(provider)
    }

    /** This generator in place of the ones before. */
    fun setApiHandlerGenerator(generator: ApiHandlerGenerator) {
        generators.clear()
        generators.add(generator)
    }

    override fun execute(apiInvokeInfo: ApiCallInfo): ApiServiceResult {
        var handler: ApiErrors2? = null
        for (generator in generators) {
            handler = generator.handle(apiInvokeInfo)
            if (handler != null) break
        }
        if (handler == null) return ApiServiceResult.FAILURE
        handler.setCurrentCall(apiInvokeInfo)
        for (preHandler in preHandlers) {
            preHandler.preHandle(apiInvokeInfo, handler)?.let { return it }
        }
        val result = handler.handleApiCall(apiInvokeInfo)
        if (handler is ApiErrors && apiInvokeInfo is ApiInvokeInfo) handler.afterApi(apiInvokeInfo)
        return result
    }

    /** A context call: an answer the handler or a pre-handler returns is handed to its callback. */
    override fun handleApiInvoke(apiInvokeInfo: ApiInvokeInfo): ContextServiceResult {
        val result = execute(apiInvokeInfo)
        result.data?.let { apiInvokeInfo.callback(it) }
        return if (result.isSuccess) ContextServiceResult.SUCCESS else ContextServiceResult.FAILURE
    }

    override fun getAppContext(): ApiContext = context
}

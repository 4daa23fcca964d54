package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sandbox app's API runtime: a call by name gets its handler from the registered providers
 * (first non-null wins), passes the registered modules in order (a module's answer ends it), then
 * runs in the handler, which answers through the call's callback (a handler that returns its answer
 * has it handed on there). Unknown names answer FAILURE.
 */
class ApiManager2(private val context: ApiContext) : SandboxAppApiRuntime {
    private val modules = CopyOnWriteArrayList<ApiModule>()
    private val providers = CopyOnWriteArrayList<ApiHandlerProvider>()

    fun registerApis(vararg apis: ApiModule) {
        modules.addAll(apis)
    }

    fun registerApiHandlerProvider(provider: ApiHandlerProvider) {
        providers.add(provider)
    }

    override fun handleApiInvoke(apiInvokeInfo: ApiInvokeInfo): ContextServiceResult {
        var handler: ApiErrors? = null
        for (provider in providers) {
            handler = provider.provideApiHandler(apiInvokeInfo)
            if (handler != null) break
        }
        if (handler == null) return ContextServiceResult.FAILURE
        for (module in modules) {
            module.invoke(apiInvokeInfo, handler)?.let {
                it.data?.let { answer -> apiInvokeInfo.callback(answer) }
                return it
            }
        }
        val result = handler.handleApiInvoke(apiInvokeInfo)
        result.data?.let { apiInvokeInfo.callback(it) }
        handler.afterApi(apiInvokeInfo)
        return ContextServiceResult.SUCCESS
    }

    override fun getAppContext(): ApiContext = context
}

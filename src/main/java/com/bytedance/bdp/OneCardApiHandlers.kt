/*
 * Builds one ApiRuntimeImpl per instance and configures it. addPreHandlers installs the
 * pre-handler chain, and handleRequest installs a generator that serves two verify-task APIs
 * itself and defers all other names. createResult hands out that same runtime.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo

class OneCardApiHandlers(context: ApiContext, private val apiEntity: InnerDeveloperEntity) : BaseCpApi(context) {

    /**
     * Created on the first read of runtime, whichever method gets there first, and reused
     * afterwards.
     */
    private val runtimeLazy: Lazy<ApiRuntimeImpl> = lazy { ApiRuntimeImpl(context, ApiRequestHandler()) }

    fun addPreHandlers(customizeApiPreHandlers: Array<ApiPreHandler> = emptyArray()) {
        val preHandlers = mutableListOf<ApiPreHandler>()
        // AppRuntime always comes first, followed by any custom handlers in their given order.
        preHandlers.add(AppRuntime(runtime, apiEntity))
        preHandlers.addAll(customizeApiPreHandlers)
        runtime.setApiPreHandlers(*preHandlers.toTypedArray())
    }

    override fun createResult(): ApiRuntime {
        return runtime
    }

    private val runtime: ApiRuntimeImpl
        get() = runtimeLazy.value

    override fun handleRequest(apiHandlerGenerator: ApiHandlerGenerator) {

        runtime.setApiHandlerGenerator(
                object : ApiHandlerGenerator {
                    override fun generate(apiCallInfo: ApiCallInfo): ApiErrors2? {
                        val apiRuntime = runtime
                        val cpApiHandler = when (apiCallInfo.apiName) {
                            "createVerifyRequestTask" -> CreateRequestTaskApiHandler(apiRuntime, VerifyTaskType.CREATE)
                            "operateVerifyRequestTask" -> OperateRequestTaskApiHandler(apiRuntime, VerifyTaskType.OPERATE)
                            else -> null
                        }

                        // Names without a local handler go to the generator passed into
                        // handleRequest.
                        return cpApiHandler ?: apiHandlerGenerator.generate(apiCallInfo)
                    }
                })
    }
}

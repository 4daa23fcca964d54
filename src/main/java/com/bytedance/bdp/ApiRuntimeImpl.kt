package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext as AppContext

/**
 * A runtime whose handlers come from an ApiHandler (the service API registry) until a generator
 * is set.
 */
class ApiRuntimeImpl(context: AppContext, apiHandler: ApiHandler) : ServiceApiRuntime(context) {
    init {
        setApiHandlerGenerator(object : ApiHandlerGenerator {
            override fun handle(apiInvokeInfo: com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo): ApiErrors2? =
                apiHandler.handle(this@ApiRuntimeImpl, apiInvokeInfo)
        })
    }
}

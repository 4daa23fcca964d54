package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo

/** Gives the handler for a call by its API name, or null when the name is unknown. */
interface ApiHandlerProvider : ApiHandlerGenerator {
    fun provideApiHandler(invokeInfo: ApiInvokeInfo): ApiErrors2?

    override fun handle(apiInvokeInfo: ApiCallInfo): ApiErrors2? =
        provideApiHandler(ApiInvokeInfo.of(apiInvokeInfo.runtimeOrNull() as? AppApiRuntime, apiInvokeInfo))
}

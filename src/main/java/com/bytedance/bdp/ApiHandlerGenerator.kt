package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo

/**
 * Gives the handler of a service API call, or null when it has none; implementations override
 * handle or generate (each answers through the other).
 */
interface ApiHandlerGenerator {
    fun handle(apiInvokeInfo: ApiCallInfo): ApiErrors2? = generate(apiInvokeInfo)

    fun generate(apiCallInfo: ApiCallInfo): ApiErrors2? = handle(apiCallInfo)
}

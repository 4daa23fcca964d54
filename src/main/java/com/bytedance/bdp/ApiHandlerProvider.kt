package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

/** Gives the handler for a call by its API name, or null when the name is unknown. */
interface ApiHandlerProvider {
    fun provideApiHandler(invokeInfo: ApiInvokeInfo): ApiErrors?
}

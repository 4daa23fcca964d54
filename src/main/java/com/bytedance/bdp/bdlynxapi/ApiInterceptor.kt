package com.bytedance.bdp.bdlynxapi

import com.bytedance.bdp.ApiErrors2
import com.bytedance.bdp.ApiRuntime
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo

/**
 * Takes an API call before BDLynxApiContext creates the service API: a non-null result is the
 * API that handles it.
 */
interface ApiInterceptor {
    fun handleRoute(apiRuntime: ApiRuntime, apiCallInfo: ApiCallInfo): ApiErrors2?
}

/*
 * Passes each call this generator receives to the module's BDLynxApiContext.resolveApi together
 * with the runtime it was built with, and returns that result unchanged.
 */
package com.bytedance.bdp.bdlynxapi

import com.bytedance.bdp.ApiErrors2
import com.bytedance.bdp.ApiHandlerGenerator
import com.bytedance.bdp.ApiRuntime
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo

class ApiInvokeHandler(
    private val delegate: BDLynxModule,
    private val runtime: ApiRuntime
) : ApiHandlerGenerator {
    override fun handle(apiInvokeInfo: ApiCallInfo): ApiErrors2? {
        return delegate.bdLynxApiContext.resolveApi(runtime, apiInvokeInfo)
    }
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

/**
 * The host's common request headers, which a request task asking for common params carries
 * (HttpRequestService.buildRequestHeaders).
 */
abstract class RequestHeaderService(context: ApiContext) : ApiBase<ApiContext>(context) {
    abstract fun getCommonHeaders(): Map<String, String?>
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

/**
 * Service that tells how many processes the runtime may use (ProcessLimitHandler reads it from
 * ProcessLimitConfig). BaseLimitHandler is the same class under the name its implementation uses.
 */
abstract class ProcessLimitApi(context: ApiContext) : ApiBase<ApiContext>(context) {
    abstract fun getLimit(): Int
}

typealias BaseLimitHandler = ProcessLimitApi

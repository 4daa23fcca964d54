/*
 * Abstract service for launching an external app, exposing readiness, sandboxing, async mode and
 * permission config beside invoke, which reports failures as LaunchErrorCode.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

abstract class BaseServiceApi(context: ApiContext) : ApiBase<ApiContext>(context) {
    abstract fun isAsync(): Boolean
    abstract fun getPermission(): LaunchAppConfig
    abstract fun invoke(param: LaunchExternalAppParam, callback: FailTypeResultHandler<LaunchErrorCode>)
    abstract fun isSandboxed(): Boolean
    abstract fun isReady(): Boolean
}

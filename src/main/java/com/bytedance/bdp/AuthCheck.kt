/*
 * Declares four read-only flags that an API implementation must report: whether the feature is
 * supported, enabled, granted or denied.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

abstract class AuthCheck(context: ApiContext) : ApiBase<ApiContext>(context) {
    abstract val isSupported: Boolean

    abstract val isEnabled: Boolean

    abstract val isGranted: Boolean

    abstract val isDenied: Boolean
}

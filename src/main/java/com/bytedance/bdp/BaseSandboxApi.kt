/*
 * Abstract ApiBase over ApiContext whose subclasses must supply an AppApiRuntime through
 * getSandboxApiRuntime.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import com.meituan.robust.ChangeQuickRedirect

abstract class BaseSandboxApi constructor(context: ApiContext) : ApiBase<ApiContext>(context) {

    abstract fun getSandboxApiRuntime(): AppApiRuntime

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext

open class LazyRuntimeHolder(context: ApiContext) : BaseSandboxApi(context) {
    /**
     * One ServiceApiRuntime per holder, built on the first getSandboxApiRuntime call.
     */
    private val runtimeLazy by lazy { ServiceApiRuntime(context) }
    override fun getSandboxApiRuntime(): ServiceApiRuntime {
        return runtimeLazy
    }
}

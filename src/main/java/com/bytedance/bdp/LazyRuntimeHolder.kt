package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext

open class LazyRuntimeHolder(context: ApiContext) : BaseSandboxApi(context) {
    /**
     * One ApiManager2 per holder, built on the first getSandboxApiRuntime call.
     */
    private val runtimeLazy by lazy { ApiManager2(context) }
    override fun getSandboxApiRuntime(): ApiManager2 {
        return runtimeLazy
    }
}

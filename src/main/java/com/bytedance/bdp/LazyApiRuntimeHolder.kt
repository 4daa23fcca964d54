/*
 * Serves every request through one SandboxApiRuntime that is built with a default SandboxConfig.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext

class LazyApiRuntimeHolder(context: ApiContext) : BaseCpApi(context) {

    /**
     * Built on the first createResult or handleRequest call, then reused by both, so each holder
     * has exactly one runtime.
     */
    private val runtimeLazy by lazy { SandboxApiRuntime(context, SandboxConfig()) }

    override fun createResult(): ApiRuntime {
        return runtimeLazy
    }

    override fun handleRequest(apiHandlerGenerator: ApiHandlerGenerator) {
        runtimeLazy.handleRequest(apiHandlerGenerator)
    }
}

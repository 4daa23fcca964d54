package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext

/**
 * The runtime of a sandbox app's service APIs: an ServiceApiRuntime whose handlers come from the
 * generator handed in by handleRequest.
 */
class SandboxApiRuntime(context: ApiContext, val config: SandboxConfig) : ServiceApiRuntime(context) {
    fun handleRequest(apiHandlerGenerator: ApiHandlerGenerator) {
        setApiHandlerGenerator(apiHandlerGenerator)
    }
}

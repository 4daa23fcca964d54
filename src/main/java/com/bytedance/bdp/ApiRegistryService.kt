/*
 * On construction, wires API handling into the sandbox runtime obtained from LazyRuntimeHolder. It
 * registers an ExtensionServiceApi and installs a handler provider that resolves a handler for
 * each incoming ApiInvokeInfo.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class ApiRegistryService(context: ApiContext): LazyRuntimeHolder(context) {
    init {
        getSandboxApiRuntime().run {
            registerApis(ExtensionServiceApi(this))
            // Lookup first tries a context API built by BdpUtils, then ApiManager's module-specific
            // handler, then the service API table (showToast, getSystemInfo, ...).
            registerApiHandlerProvider(
                    object : ApiHandlerProvider {
                        override fun provideApiHandler(
                                invokeInfo: ApiInvokeInfo
                        ): ApiErrors2? {
                            val apiProvider = BdpUtils.createContextApi(
                                    getSandboxApiRuntime(),
                                    invokeInfo
                            )
                            // The elvis chain stops at the first non-null handler; if all three
                            // return null, the provider returns null and no handler is supplied
                            // for that call.
                            return apiProvider ?: ApiManager.getInst().fetchModuleSpecificApiHandler(invokeInfo)
                                    ?: BdpUtils.createServiceApi(getSandboxApiRuntime(), invokeInfo)
                        }
                    }
            )
        }
    }
}

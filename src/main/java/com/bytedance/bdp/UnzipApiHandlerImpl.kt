package com.bytedance.bdp

/**
 * Adds no behaviour of its own; all handling comes from UnzipApiHandler.
 */
class UnzipApiHandlerImpl(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity) : UnzipApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
}

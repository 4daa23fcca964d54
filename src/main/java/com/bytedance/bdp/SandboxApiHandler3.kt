package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * Adds nothing. All behaviour comes from SandboxApiBase.
 */
class SandboxApiHandler3(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : SandboxApiBase(sandboxAppApiRuntime,apiInfoEntity) {
}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * Adds nothing. All behaviour comes from SandboxApiBase.
 */
class RmdirApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : SandboxApiBase(sandboxAppApiRuntime,apiInfoEntity) {
}

/*
 * Adds no members of its own; all behavior comes from AbstractFileInfoApi.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class SandboxCallbackApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    AbstractFileInfoApi(sandboxAppApiRuntime, apiInfoEntity)

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * Adds nothing to UnlinkApiBase; all behaviour comes from that base class.
 */
class UnlinkApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : UnlinkApiBase(sandboxAppApiRuntime, apiInfoEntity)

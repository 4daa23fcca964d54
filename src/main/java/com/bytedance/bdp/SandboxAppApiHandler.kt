/*
 * Adapts the toast API base to the given context and API info unchanged.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

class SandboxAppApiHandler(sandboxAppApiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity) : BaseShowToastApi(sandboxAppApiRuntime, apiInfoEntity)

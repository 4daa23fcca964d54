package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * Adds nothing; all behaviour comes from AbstractParamApi2.
 */
class SandboxUnzipApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : AbstractParamApi2(sandboxAppApiRuntime, apiInfoEntity)

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * Adds nothing; all behaviour comes from MpUserIdApiBase.
 */
class MpUserIdApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : MpUserIdApiBase(sandboxAppApiRuntime, apiInfoEntity)

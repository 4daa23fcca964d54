package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * No members of its own; all behaviour comes from RemoveSavedFileApiBase.
 */
class RemoveSavedFileApi(runtime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
        RemoveSavedFileApiBase(runtime, apiInfoEntity)

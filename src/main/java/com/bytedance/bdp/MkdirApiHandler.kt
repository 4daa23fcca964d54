package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/** mkdir and mkdirSync: all behaviour comes from MakeDirCommandBase. */
class MkdirApiHandler(runtime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : MakeDirCommandBase(runtime, apiInfoEntity)

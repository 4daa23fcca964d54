package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * Adds nothing. All behaviour comes from RmdirApiBase.
 */
class RmdirApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : RmdirApiBase(sandboxAppApiRuntime,apiInfoEntity) {
}

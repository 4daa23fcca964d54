/*
 * Adds no members; all behaviour is inherited from BaseApiHandler12.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class SandboxApiHandler5(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : BaseApiHandler12(sandboxAppApiRuntime, apiInfoEntity) {
}

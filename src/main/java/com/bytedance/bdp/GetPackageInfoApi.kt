/*
 * Concrete API that passes its runtime and API info to GetPackageInfoBase and adds nothing.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class GetPackageInfoApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : GetPackageInfoBase(sandboxAppApiRuntime, apiInfoEntity)

/*
 * Concrete API that passes its runtime and API info to TagDataApi and adds nothing.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class TagDataApiImpl(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : TagDataApi(sandboxAppApiRuntime, apiInfoEntity)

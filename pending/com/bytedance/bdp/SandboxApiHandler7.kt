/*
 * Declares a parameter-parsing API handler that adds no members or overrides to ParamParsingApi.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class SandboxApiHandler7 constructor(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
        ParamParsingApi(sandboxAppApiRuntime, apiInfoEntity)

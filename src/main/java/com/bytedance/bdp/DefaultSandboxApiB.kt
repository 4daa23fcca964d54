/*
 * Adds nothing to HostMethodApi beyond passing its runtime and API entity through.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class DefaultSandboxApiB(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : HostMethodApi(sandboxAppApiRuntime, apiInfoEntity)

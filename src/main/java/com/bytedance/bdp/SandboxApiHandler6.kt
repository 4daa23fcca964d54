/*
 * Declares an API handler that adds nothing of its own to OperationTypeApi.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class SandboxApiHandler6(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : OperationTypeApi(sandboxAppApiRuntime, apiInfoEntity) {
}

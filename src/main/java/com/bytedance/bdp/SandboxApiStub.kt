package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * No members of its own; all behaviour comes from FileOperationHandler3.
 */
class SandboxApiStub(runtime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
        FileOperationHandler3(runtime, apiInfoEntity)

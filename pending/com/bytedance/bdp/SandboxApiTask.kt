/*
 * Passes a sandbox runtime and API info unchanged to DownloadOperationApiBase, adding no behavior.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

class SandboxApiTask(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : DownloadOperationApiBase(sandboxAppApiRuntime,
    apiInfoEntity)

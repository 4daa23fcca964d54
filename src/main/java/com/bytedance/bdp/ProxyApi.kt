/*
 * Adds no behavior to BaseOperateApi and only forwards the runtime and API info to it.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

class ProxyApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    BaseOperateApi(sandboxAppApiRuntime, apiInfoEntity)

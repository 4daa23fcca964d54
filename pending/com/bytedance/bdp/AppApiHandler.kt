/*
 * Binds a sandbox runtime and an ApiInfoEntity to ParamApiHandler, adding no behavior.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class AppApiHandler(sandboxAppApiRuntime: SandboxAppApiRuntime,
                    apiInfoEntity: ApiInfoEntity) : ParamApiHandler(sandboxAppApiRuntime, apiInfoEntity)

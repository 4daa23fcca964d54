/*
 * Adds nothing to AdTrackUrlsApiBase; it only forwards the runtime and API info to that
 * constructor.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class SandboxApiDelegate(
    sandboxAppApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : AdTrackUrlsApiBase(sandboxAppApiRuntime, apiInfoEntity)

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * Adds nothing to AdSiteApiHandler beyond its constructor.
 */
class SandboxApiHandler(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity):
    AdSiteApiHandler(sandboxAppApiRuntime, apiInfoEntity)

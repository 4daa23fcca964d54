/*
 * A concrete FileApi subclass that adds no members, so all its behavior comes from FileApi.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class FileStatApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : FileApi(sandboxAppApiRuntime, apiInfoEntity)

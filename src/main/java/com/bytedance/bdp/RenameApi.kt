/*
 * Inherits all rename behavior from FileRenameBase and adds no code of its own.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class RenameApi(
    sandboxAppApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : FileRenameBase(sandboxAppApiRuntime, apiInfoEntity)

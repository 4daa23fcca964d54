/*
 * Exposes RemoveStorageApiHandler under this name, taking the same arguments and adding no
 * behavior.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class RemoveStorageApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity): RemoveStorageApiHandler(sandboxAppApiRuntime, apiInfoEntity)

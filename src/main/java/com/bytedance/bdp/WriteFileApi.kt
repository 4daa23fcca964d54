/*
 * Exposes BaseWriteFileApi under this name and forwards both constructor arguments unchanged.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class WriteFileApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : BaseWriteFileApi(sandboxAppApiRuntime, apiInfoEntity)

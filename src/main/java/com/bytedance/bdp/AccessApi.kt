/*
 * Adds nothing to FileApiBase beyond passing its runtime and API entity through.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class AccessApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : FileApiBase(sandboxAppApiRuntime, apiInfoEntity)

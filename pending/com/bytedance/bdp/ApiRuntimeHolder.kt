/*
 * Passes an ApiRuntime and ApiInfoEntity to ApiSyncParamBase, adding no behavior.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

class ApiRuntimeHolder(apiRuntime: ApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiSyncParamBase(apiRuntime, apiInfoEntity)

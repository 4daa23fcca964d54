/*
 * Adds no behavior of its own; the runtime and API info pass unchanged to BaseRemoveStorageApi.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

class ApiEntityHandler(apiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity) :
    BaseRemoveStorageApi(apiRuntime, apiInfoEntity) {
}

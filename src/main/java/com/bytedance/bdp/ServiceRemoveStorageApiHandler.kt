package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

/**
 * The registry's removeStorage and removeStorageSync handler: the storage family's BaseRemoveStorageApi.
 */
class ServiceRemoveStorageApiHandler(context: ApiContext, apiInfoEntity: ApiInfoEntity) : BaseRemoveStorageApi(context, apiInfoEntity)

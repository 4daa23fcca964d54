package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

/**
 * The setStorage / setStorageSync service API: SetStorageApi's checks and write, as the handler the
 * service registry builds.
 */
class SetStorageApiImpl(apiContext: ApiContext?, apiInfo: ApiInfoEntity?) : SetStorageApi(apiContext, apiInfo)

package com.bytedance.bdp.appbase.service.protocol.api.entity

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult

/**
 * A service API's info.
 */
open class ApiInfoEntity(api: String, invoker: String, syncCall: Boolean, permissionInfo: ContextQueryResult, foreBackStrategyInfo: ContextFlags) :
    ApiInfo(api, invoker, syncCall, permissionInfo, foreBackStrategyInfo)

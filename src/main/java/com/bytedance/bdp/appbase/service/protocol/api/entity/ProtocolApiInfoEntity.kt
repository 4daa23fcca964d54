package com.bytedance.bdp.appbase.service.protocol.api.entity

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult

/**
 * A service API's info as the registry's tables hold it.
 */
open class ProtocolApiInfoEntity(api: String, invoker: String, syncCall: Boolean, permissionInfo: ContextQueryResult, foreBackStrategyInfo: ContextFlags) :
    ApiInfoEntity(api, invoker, syncCall, permissionInfo, foreBackStrategyInfo)

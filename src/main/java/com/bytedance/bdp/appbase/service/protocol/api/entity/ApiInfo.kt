package com.bytedance.bdp.appbase.service.protocol.api.entity

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult

/**
 * The identity, permission and call strategy of a service API: a context API's info.
 */
open class ApiInfo(api: String, invoker: String, syncCall: Boolean, permissionInfo: ContextQueryResult, foreBackStrategyInfo: ContextFlags) :
    com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity(api, invoker, syncCall, permissionInfo, foreBackStrategyInfo)

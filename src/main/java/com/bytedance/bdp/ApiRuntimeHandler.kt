/*
 * Subclass of ReportAnalyticsBase that adds no members, forwarding both constructor arguments
 * unchanged.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

class ApiRuntimeHandler(apiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity) :
    ReportAnalyticsBase(apiRuntime, apiInfoEntity) {

}

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * openCustomerService: the host's customer-service page. This app's host offers no such service, so
 * the call gets the base's answer for a missing one (feature is not supported in app).
 */
class OpenCustomerServiceApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity)

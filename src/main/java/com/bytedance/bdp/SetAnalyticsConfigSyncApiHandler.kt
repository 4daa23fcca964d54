package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * The setAnalyticsConfigSync API. The app's analytics service (BaseJsonApi) takes events only, no
 * configuration, so the call ends in ApiHandlerBase's answer for a missing service: feature not
 * supported.
 */
class SetAnalyticsConfigSyncApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity)

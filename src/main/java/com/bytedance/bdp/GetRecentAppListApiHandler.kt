package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * The getRecentAppList API. The recent-app list is the host's (RecentAppsHost) and this app
 * registers none, so the call ends in ApiHandlerBase's answer for a missing service: feature not
 * supported.
 */
class GetRecentAppListApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity)

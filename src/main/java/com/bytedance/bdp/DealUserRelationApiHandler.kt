package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * dealUserRelation: following or unfollowing a user of the host (the host's user-relation service).
 * This app's host offers no such service, so the call gets the base's answer for a missing one
 * (feature is not supported in app).
 */
class DealUserRelationApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity)

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * openUserProfile: the host's page of a user's profile. This app's host offers no such page, so the
 * call gets the base's answer for a missing one (feature is not supported in app).
 */
class OpenUserProfileApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity)

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * The closeModalWebview API. The handler the registry names for it adds nothing to ApiHandlerBase,
 * so the call ends in ApiHandlerBase's answer for a missing service: feature not supported (the
 * modal webviews that openModalWebview shows close with their dialog).
 */
class CloseModalWebviewApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity)

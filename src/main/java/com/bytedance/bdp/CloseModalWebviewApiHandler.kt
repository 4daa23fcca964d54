package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * The closeModalWebview API. The modal webview controller (ErrorReportApi, registered as
 * PreloadMiniAppCtrl) opens a modal webview but has no close, so the call ends in ApiHandlerBase's
 * answer for a missing service: feature not supported.
 */
class CloseModalWebviewApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity)

package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * The operateModalWebviewState API. The modal webview controller (ErrorReportApi, registered as
 * PreloadMiniAppCtrl) has no state operation, so the call ends in ApiHandlerBase's answer for a
 * missing service: feature not supported.
 */
class OperateModalWebviewStateApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity)

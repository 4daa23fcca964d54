package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * The reportJsRuntimeError API: ErrorReportHandler reads the error and reports it.
 */
class ReportJsRuntimeErrorApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ErrorReportHandler(apiRuntime, apiInfoEntity)

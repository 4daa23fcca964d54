package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.tt.miniapp.report.TimeLogger
import org.json.JSONArray

/**
 * The reportTimelinePoints API: each point of "points" (an array) goes into the app's launch
 * timeline, TimeLogger.
 */
class ReportTimelinePointsApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    SyncApiHandlerBase(apiRuntime, apiInfoEntity) {

    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val points = apiInvokeInfo.getParam("points", JSONArray::class.java)
        if (points !is JSONArray) {
            return if (points == null) ApiErrors.ErrorFactory.missingParam(apiName, "points")
                   else ApiErrors.ErrorFactory.invalidParamType(apiName, "points", "JSONArray")
        }
        for (i in 0 until points.length()) {
            TimeLogger.getInstance().logTimeDuration(apiName, points.opt(i).toString())
        }
        return buildOkResult()
    }
}

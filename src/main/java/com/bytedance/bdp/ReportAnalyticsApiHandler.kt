package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONObject

/**
 * The context side of reportAnalytics: the same rule as the service side's ReportAnalyticsBase. The
 * event (a String) and its value (an object) go to the app's analytics service, BaseJsonApi.
 */
class ReportAnalyticsApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    SyncApiHandlerBase(apiRuntime, apiInfoEntity) {

    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val event = apiInvokeInfo.getParam("event", String::class.java)
        if (event !is String) {
            return if (event == null) ApiErrorHelper.ErrorFactory.buildParamsIsNull(apiName, "event")
                   else ApiErrorHelper.ErrorFactory.buildParamTypeInvalid(apiName, "event", "String")
        }
        val value = apiInvokeInfo.getParam("value", JSONObject::class.java)
        if (value !is JSONObject) {
            return if (value == null) ApiErrorHelper.ErrorFactory.buildParamsIsNull(apiName, "value")
                   else ApiErrorHelper.ErrorFactory.buildParamTypeInvalid(apiName, "value", "JSONObject")
        }
        val analytics = getServiceRegistry().getService2(BaseJsonApi::class.java)
            ?: return ApiResult.Builder.createFail(apiName, "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build()
        analytics.dispatchEvent(event, value)
        return buildOkResult()
    }
}

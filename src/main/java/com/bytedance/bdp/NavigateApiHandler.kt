/*
 * Handles an API that leaves the mini-app; subclasses cannot replace this flow because handleApi
 * is final. It parses type and closeApp, runs the block error page handler for "appblock", and
 * marks the swipe-back state as closing. It then opens the host schema, or falls back to a URL it
 * builds itself. Finally it closes the current activity and calls back ok, in that order.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.AppbrandConstant
import com.tt.miniapp.badcase.BlockPageManager
import com.tt.miniapp.view.swipeback.SwipeBackState
import com.tt.miniapphost.AppbrandContext
import com.tt.miniapphost.host.HostDependManager

abstract class NavigateApiHandler(runtime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ApiHandlerBase(runtime, apiInfoEntity) {
    final override fun handleApi(apiInvokeInfo: ApiInvokeInfo) {

        val paramParser = RelaunchParamParser(apiInvokeInfo)
        // If the parser holds an error, the call fails with it before any side effect runs.
        paramParser.error?.let {
            callbackResult(it)
            return
        }
        // the error-report service has to be registered
        getAppContext().getService(ErrorReportApi::class.java) as ErrorReportApi

        val realType = paramParser.type
        val closeApp = paramParser.closeApp

        // The activity is read once, so the schema, the fallback URL and the close all act on the
        // same activity.
        val current = AppbrandContext.getInst().currentActivity
        // "appblock" is also the default when type is missing, so a call without a type runs
        // handleErrorPage.
        if ("appblock".equals(realType)) {
            val service = AppbrandApplicationImpl.getInst().getService(BlockPageManager::class.java)
            service.handleErrorPage()
        }
        SwipeBackState.closeType = "others"
        SwipeBackState.isClosing = true

        val schema = AppbrandApplicationImpl.getInst().schema
        var jump = false
        // openSchema is tried only when the schema is non-empty. Its return value decides whether
        // the URL fallback runs.
        if (!TextUtils.isEmpty(schema)) {
            jump = HostDependManager.getInst().openSchema(current, schema)
        }
        if (!jump) {
            // For the default type, the fallback URL is the base URL + "/appblock" + "?" + the
            // built query.
            var endSchema = AppbrandConstant.OpenApi.getInst().getBaseUrl() + "/" + realType
            val param = SchemaQueryUtil.buildQuery()
            endSchema += "?$param"
            HostDependManager.getInst().openUrl(current, endSchema, null, true)
        }
        // closeApp selects the code passed to closeActivity: 14 when true, 9 otherwise.
        com.tt.miniapp.util.ActivityUtils.closeActivity(
            current,
            if (closeApp) 14 else 9
        )
        callbackOk()
    }

    /**
     * A missing parameter, or one of the wrong type, falls back to a default through the safe
     * cast: "appblock" for type, false for closeApp.
     */
    inner class RelaunchParamParser {
        val type: String
        val closeApp: Boolean
        var error: ApiResult? = null

        constructor(apiInvokeInfo: ApiInvokeInfo) {
            apiInvokeInfo.getApiParams()
            type = apiInvokeInfo.getParam("type", String::class.java) as? String ?: "appblock"
            closeApp = apiInvokeInfo.getParam("closeApp", Boolean::class.javaObjectType) as? Boolean ?: false
        }
    }

}

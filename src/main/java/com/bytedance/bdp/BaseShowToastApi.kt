/*
 * Handles the show-toast API call. ToastParamParser reads the title, icon and duration from the
 * call and records an error when one of them is missing or invalid. If it recorded an error, that
 * error is sent back as the result and no toast is shown. Otherwise the toast is shown on the
 * current activity, or on the application context when there is none, and the call is answered as
 * successful.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import org.json.JSONException

abstract class BaseShowToastApi(context: ApiContext, apiInfo: ApiInfoEntity) : BaseApiHandler2(context, apiInfo) {

    @Throws(JSONException::class)
    override fun handleApiInvoke(apiInvokeInfo: ApiCallInfo) {
        val paramParser = ToastParamParser(apiInvokeInfo)

        if (paramParser.errorResult != null) {
            callbackResult(paramParser.errorResult)
            return
        }

        val tmpTitle = paramParser.title
        val tmpIcon = paramParser.icon
        val tmpDuration = paramParser.duration

        // A duration of zero or less falls back to 1500; for example, 0 becomes 1500.
        val duration = if (tmpDuration > 0) tmpDuration else 1500
        getApiContext().getService(BaseAuthApi::class.java).apiContext()
                .run {
                    ToastHelper.showToast(this.currentActivity ?: this.getApplicationContext(), tmpTitle,
                            duration,
                            tmpIcon)
                }

        callbackOk()
    }

    inner class ToastParamParser(apiInvokeInfo: ApiCallInfo) {

        val errorResult: ApiErrorEntity?
        val title: String?
        val icon: String?
        val duration: Int

        init {
            // Despite its name, params holds the API name, which every error builder takes as its
            // first argument.
            val params = apiInvokeInfo.getApiName()

            // Each failing check overwrites errorTmp, so when several fail, the last one (the icon
            // check runs after the title checks) is the error reported.
            var errorTmp: ApiErrorEntity? = null
            val tmpTitle = apiInvokeInfo.getParam("title", String::class.java)
            val title = if (tmpTitle is String) {
                tmpTitle
            } else {
                errorTmp = if (tmpTitle == null)
                    ApiParamErrors.DEFAULT.buildParamMissing(params, "title")
                else
                    ApiParamErrors.DEFAULT.buildParamTypeInvalid(params, "title", String::class.java.simpleName)
                null
            }

            // An empty title passes the type check but is still rejected as invalid.
            if (title is String && title == "") {
                errorTmp = ApiParamErrors.DEFAULT.buildParamInvalid(params, "title")
            }

            val tmpIcon = apiInvokeInfo.getParam("icon", String::class.java)
            val icon = if (tmpIcon is String) {
                tmpIcon
            } else {
                null
            }

            // The icon must be one of these four names, so a missing or non-string icon is
            // rejected too.
            if (!(icon != null && (icon == "success"
                            || icon == "loading" || icon == "none"
                            || icon == "fail"))) {
                errorTmp = ApiParamErrors.DEFAULT.buildParamInvalid(params, "icon")
            }

            // A missing or non-integer duration becomes 1500. Negative values pass through here
            // and are replaced in handleApiInvoke.
            val tmpDuration = apiInvokeInfo.getParam("duration", Int::class.javaObjectType)
            val duration = if (tmpDuration is Int) {
                tmpDuration
            } else {
                1500
            }

            this.errorResult = errorTmp
            this.title = title
            this.icon = icon
            this.duration = duration
        }

    }
}

/*
 * Checks a monitor-event API call and reports it through the ad-click service, answering ok only
 * when that service exists and returns a non-null result. The parser reads every parameter in its
 * constructor. tag and label are required and set errorResult when they are missing or mistyped,
 * while value, ext_value and ext_json are optional and become null otherwise. handleApi returns
 * any parse error before it looks up a service.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.manager.BdpManager
import org.json.JSONObject

abstract class MonitorEventApiBase(runtime: AppApiRuntime, apiInfo: ApiInfoEntity) : ApiHandlerBase(runtime, apiInfo) {

    final override fun handleApi(apiInvokeInfo: ApiInvokeInfo) {
        with(MonitorEventParamParser(apiInvokeInfo)) {
            // If both tag and label fail, the label error is reported, because it is assigned
            // later.
            errorResult?.run {
                callbackResult(this)
                return
            }

            (this@MonitorEventApiBase as MonitorEventApiHandler).serviceRegistry.getService2(AdManager2::class.java)!!

            // A missing service and a null reportEvent return both lead to makeResult. A missing
            // number is sent as 0, and toLong truncates, so a value of 3.7 is sent as 3.
            val isSuccess = BdpManager.getInst().getService(AdClickService::class.java)
                ?.reportEvent("umeng", tag!!, label!!,
                    value?.toLong() ?: 0, extValue?.toLong() ?: 0, extJson) != null
            if (isSuccess) {
                callbackOk()
            } else {
                callbackResult(makeResult())
            }
        }
    }

    inner class MonitorEventParamParser(apiInvokeInfo: ApiInvokeInfo) {
        var errorResult: ApiResult? = null
            private set
        val tag: String?
        val label: String?
        val value: Number?
        val extValue: Number?
        val extJson: JSONObject?

        init {
            val api = apiInvokeInfo.apiName
            val tagObj = apiInvokeInfo.getParam("tag", String::class.java)

            this.tag = if (tagObj is String) {
                tagObj
            } else {
                errorResult = if (tagObj == null) {
                    ApiErrorHelper.errorFactory.missingParam(api, "tag")
                } else {
                    ApiErrorHelper.errorFactory.invalidParamType(api, "tag", "String")
                }
                null
            }

            val labelObj = apiInvokeInfo.getParam("label", String::class.java)
            this.label = if (labelObj is String) {
                labelObj
            } else {
                errorResult = if (labelObj == null) {
                    ApiErrorHelper.errorFactory.missingParam(api, "label")
                } else {
                    ApiErrorHelper.errorFactory.invalidParamType(api, "label", "String")
                }
                null
            }

            // An absent or non-numeric value is not an error here. It is left null.
            val valueObj = apiInvokeInfo.getParam("value", Number::class.java)
            this.value = if (valueObj is Number) {
                valueObj
            } else null

            val extValueObj = apiInvokeInfo.getParam("ext_value", Number::class.java)
            this.extValue = if (extValueObj is Number) {
                extValueObj
            } else null

            val extJsonObj = apiInvokeInfo.getParam("ext_json", JSONObject::class.java)
            this.extJson = if (extJsonObj is JSONObject) {
                extJsonObj
            } else null
        }

    }
}

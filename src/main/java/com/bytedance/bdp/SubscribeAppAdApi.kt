/*
 * Handles a subscribeAppAd call by checking ad support, validating the invocation's JSON
 * parameters with AdInfo.parse, building an AdInfo model and asking the ad service to load it.
 * Results reach the caller through callbackData, at once for unsupported or invalid input, or
 * later from the log callback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class SubscribeAppAdApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : SubscribeAppAdApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(paramParser: SubscribeAppAdApiBase.ApiParamParser, apiInvokeInfo: ApiInvokeInfo) {
        val adService = getContext().getService(AdManager2::class.java)
        if (adService.isAdSupported) {
            val adInfoStr = apiInvokeInfo.getJsonParams().toJson()
            val invalidResult = AdInfo.parse(adInfoStr)
            // A non-null parse result names the offending key: optional keys give a param-empty
            // error, others a type-invalid error with the expected type's simple name.
            if (invalidResult != null) {
                callbackData(if (invalidResult.optional) ApiErrorHelper.buildParamEmpty(getApiName(), invalidResult.key) else ApiErrorHelper.buildParamTypeInvalid(getApiName(), invalidResult.key, invalidResult.type.simpleName))
                // Returning here keeps an invalid request from reaching loadAdWithListener.
                return
            }

            val model = AdInfo.fromJson(adInfoStr)

            adService.loadAdWithListener(model, object : AdStateListener {

            }, object : LogCallback<Any>() {
                override fun log(code: Int, message: String?, throwable: Throwable?) {
                    // Code -1 maps to not-supported and -2 to an ipc failure result; any other
                    // code reports the throwable if present, else an unknown error.
                    when (code) {
                        -1 -> callbackData(buildNotSupport())
                        -2 -> callbackData(ApiResult.Builder.create(getApiName(), String.format("ipc failure"), 21300).build())
                        else -> {
                            if (throwable != null) {
                                callbackData(buildNativeException(throwable))
                            } else {
                                callbackUnknownError("subscribeAppAd")
                            }
                        }
                    }
                }
            })
        } else {
            callbackData(buildNotSupport())
        }
    }
}

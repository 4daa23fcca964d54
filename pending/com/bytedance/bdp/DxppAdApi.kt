/*
 * Handles an ad download call. It asks the AdManager2 service whether ads are supported, checks
 * the call's parameters with AdInfo.parse, and builds an AdInfo from them. It then passes the ad
 * to downloadAd and turns each code the callback logs into a result sent through callbackData.
 * Each failure found before the download returns right after its single callback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONObject

class DxppAdApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity): AbstractParamApi(sandboxAppApiRuntime, apiInfoEntity) {

    override fun invoke(paramParser: AbstractParamApi.ParamParser, apiInvokeInfo: ApiInvokeInfo) {
        val api: AdManager2 = service.getService2(AdManager2::class.java)
        // When ads aren't supported, the call answers not-supported and stops before reading any
        // parameters.
        if (!api.isAdSupported()) {
            callbackData(buildNotSupport())
            return
        }
        val info: JSONObject = apiInvokeInfo.getApiParams().toJson()
        // A null result means the parameters are valid; otherwise it names the bad field, its
        // expected type and whether it was optional.
        val invalidResult = AdInfo.parse(info)
        if (invalidResult != null) {
            // An optional field gets an optionalError; any other field reports a type mismatch
            // with the expected type's simple name.
            val result: ApiResult = if (invalidResult.optional) {
                IntentionalFailureError.optionalError(apiName, invalidResult.name)
            } else {
                IntentionalFailureError.typeMismatch(apiName, invalidResult.name, invalidResult.type.simpleName)
            }
            callbackData(result)
            return
        }
        val ad = AdInfo.fromJson(info)
        api.downloadAd(ad, object : LogCallback<Any> {
            override fun log(code: Int, message: String?, throwable: Throwable?) {
                // Code -2 answers with an IPC failure, error 21300, and -1 with not-supported. Any
                // other code sends a native exception when a throwable came with it, or else only
                // logs "cancelDxppAd" without any callback.
                when (code) {
                    (-2) -> {
                        callbackData(ApiResult.Builder.create(apiName, String.format("ipc failure"), 21300).build())
                    }

                    (-1) -> {
                        callbackData(buildNotSupport())
                    }

                    else -> {
                        throwable?.let { t ->
                            callbackData(buildNativeException(t))
                        } ?: logEvent("cancelDxppAd")
                    }
                }
            }
        })
    }
}

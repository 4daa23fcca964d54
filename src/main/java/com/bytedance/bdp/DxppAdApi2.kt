/*
 * Handles a dxppAd call: checks that the AdManager2 service supports ads, validates the call
 * parameters as JSON with AdInfo.parse, then loads the ad. Each early exit sends one callback and
 * returns, and load failures arrive later through the LogCallback codes.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class DxppAdApi2(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    AbstractParamHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun invokeDxppAd(paramParser: AbstractParamHandler.Params, apiInvokeInfo: ApiInvokeInfo) {
        val adManager = context().getService(AdManager2::class.java)
        if (!adManager.isAdSupported) {
            callback(buildUnsupportedResult())
            return
        }
        val data = apiInvokeInfo.params().toJson()
        val error = AdInfo.parse(data)
        // A non-null error names the bad key; an optional key is reported as missing, any other as
        // a type error carrying the expected type's simple name.
        if (error != null) {
            callback(if (error.optional)
                ApiErrors.buildParamMissing(apiName(), error.key)
            else
                ApiErrors.buildParamTypeError(apiName(), error.key, error.type.simpleName))
            return
        }
        val adInfo = AdInfo.fromJson(data)
        adManager.loadAd(adInfo, object : LogCallback<Any?>() {
            override fun log(code: Int, msg: String?, throwable: Throwable?) {
                // Code -2 maps to an ipc failure result and -1 to unsupported; any other code
                // gives an exception result when a throwable came with it, else an unknown error.
                when (code) {
                    -2 -> { callback(ApiResult.Builder.createFail(apiName(), String.format("ipc failure"), 21300).build()) }
                    -1 -> callback(buildUnsupportedResult())
                    else -> {
                        if (throwable != null) {
                            callback(buildExceptionResult(throwable))
                        } else {
                            callbackUnknownError("dxppAd")
                        }
                    }
                }
            }
        })
    }
}

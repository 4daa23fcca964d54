/*
 * Handles the unsubscribeAppAd call: it rejects the call when ads are unsupported, validates the
 * parameters, then passes the parsed AdInfo to the ad manager's reportAd and turns the callback's
 * code into the result. Each early branch returns right after its onResult, so no later step runs
 * once a result is sent.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class UnsubscribeAppAdApi(
    sandboxAppApiRuntime: AppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : AbstractSyncApi(sandboxAppApiRuntime, apiInfoEntity) {
    override fun invoke(paramParser: AbstractSyncApi.ParamParser, apiInvokeInfo: ApiInvokeInfo) {
        val adManager = registry().getService(AdManager2::class.java)

        if (!adManager.isAdSupported) {
            onResult(unsupported())
            return
        }

        val apiParamObj = apiInvokeInfo.params.toJson()
        val invalidResult = AdInfo.parse(apiParamObj)
        // A non-null parse result names the bad key; an optional key gets an optional-param error,
        // otherwise an invalid-param error naming the expected type.
        if (invalidResult != null) {
            if (invalidResult.optional) {
                onResult(ApiErrorHelper.ErrorFactory.optionalParamError(apiName(), invalidResult.key))
            } else {
                onResult(ApiErrorHelper.ErrorFactory.invalidParamError(apiName(), invalidResult.key, invalidResult.type.simpleName))
            }
            return
        }

        val adInfo = AdInfo.fromJson(apiParamObj)
        adManager.reportAd(adInfo, object : LogCallback<Any>() {
            override fun log(code: Int, result: String?, throwable: Throwable?) {
                // Code -2 fails with error 21300 and an "ipc failure" message, -1 reports
                // unsupported; any other code yields the throwable's result if one came, else it
                // calls reportUnsupported.
                when(code) {
                    // IPC call failed
                    -2 -> {
                        onResult(ApiResult.Builder.createFail(apiName(), String.format("ipc failure"), 21300).build())
                    }
                    -1 -> {
                        onResult(unsupported())
                    }
                    else -> {
                        if (throwable != null) {
                            onResult(throwable.toResult())
                        } else {
                            reportUnsupported("unsubscribeAppAd")
                        }
                    }
                }
            }
        })
    }
}

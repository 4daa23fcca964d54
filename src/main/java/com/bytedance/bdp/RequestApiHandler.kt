/*
 * Passes the invocation's JSON parameters to RankService.handleRequest. Each RankCallback outcome
 * becomes a result through callbackData: success wraps the returned JSON string, failure becomes a
 * native-exception result, and cancel becomes a fixed error with code 21101.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class RequestApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    AbstractResultServiceApi(
        sandboxAppApiRuntime,
        apiInfoEntity
    ) {
    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo) {
        getContext().getService(RankService::class.java).handleRequest(apiInvokeInfo.jsonParams().toJson(), object : RankCallback {
            override fun onSuccess(jsonResult: String) {
                callbackData(AbstractResultServiceApi.ResultBuilder.create().setResult(jsonResult).build())
            }

            override fun onFailure(throwable: Throwable) {
                callbackData(buildNativeExceptionResult(throwable))
            }

            // Cancel is reported as a plain failure. String.format has no arguments here, so the
            // text is used as it is.
            override fun onCancel() {
                callbackData(
                    ApiResult.ErrorCodes.ErrorBuilder.create(
                        getApiName(),
                        String.format("request fail"),
                        21101
                    ).build()
                )
            }
        })

    }

}

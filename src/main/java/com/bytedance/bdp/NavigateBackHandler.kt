/*
 * Handles a navigate-back API call by passing the parsed delta to StorageService.getAppState and
 * turning its asynchronous page-stack result into an API reply. Success replies through callbackOk
 * with code 0. Failure replies with an error whose extra info carries code 1, and the failure's
 * code picks the error message and error number.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class NavigateBackHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : DeltaApiBase(sandboxAppApiRuntime as SandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(paramParser: DeltaArgs, apiInvokeInfo: ApiInvokeInfo) {
        runtime.getService(StorageService::class.java).getAppState(paramParser.delta, object : ApiPageStackCallback {
            override fun onSuccess() {
                callbackOk(CodeResultBuilder.create().setCode(0).build())
                return
            }

            override fun onFailure(error: ErrorResult) {
                // Only failure code 1002 maps to "top view is null" (21101). Any other code, for
                // example 1003, is reported as "cannot navigate back at first page" (21102).
                if (error.code != 1002) {
                    callbackApiResult(ApiResult.ErrorCodes.ErrorBuilder.create(apiName, String.format("cannot navigate back at first page"), 21102).setExtraInfo(CodeResultBuilder.create().setCode(1).build()).build())
                    return
                }
                callbackApiResult(ApiResult.ErrorCodes.ErrorBuilder.create(apiName, String.format("top view is null"), 21101).setExtraInfo(CodeResultBuilder.create().setCode(1).build()).build())
                return
            }
        })
    }
}

/*
 * Handles a URL request by passing the parsed url and a callback to clearStorage on the runtime's
 * StorageService, then reports the outcome. Success returns data with code 0. Every failure
 * returns data with code 1 and an error whose number depends on the failure code. The constructor
 * casts the runtime to SandboxAppApiRuntime, so any other runtime type throws ClassCastException
 * at construction.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class SwitchTabApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : AbstractUrlApi(sandboxAppApiRuntime as SandboxAppApiRuntime, apiInfoEntity) {
    override fun handleUrl(
        paramParser: AbstractUrlApi.UrlParams,
        apiInvokeInfo: ApiInvokeInfo
    ) {
        getApiRuntime().getService(
            StorageService::class.java
        ).clearStorage(paramParser.url, object : ApiPageStackCallback {
            override fun onSuccess() {
                callbackOk(
                    AbstractUrlApi.ResultBuilder
                        .create()
                        .setCode(0)
                        .build()
                )
            }

            override fun onFailure(error: ErrorResult) {
                // 1004: the target page is not a tab page
                if (error.getCode() != 1004) {
                    // Any code other than 1004, for example 1001, lands in this branch and yields
                    // error 21101 with the message "top view is null".
                    val callbackData = AbstractUrlApi.ResultBuilder
                        .create()
                        .setCode(1)
                        .build()
                    callbackResult(
                        ApiResult.ErrorCodes.ErrorBuilder.create(
                            getApiName(),
                            String.format("top view is null"),
                            21101
                        ).setData(callbackData).build()
                    )
                } else {
                    // Code 1004 yields error 21102, and both branches attach the same code-1 data,
                    // so callers get that data whichever failure occurred.
                    val callbackData = AbstractUrlApi.ResultBuilder
                        .create()
                        .setCode(1)
                        .build()
                    callbackResult(
                        ApiResult.ErrorCodes.ErrorBuilder.create(
                            getApiName(),
                            String.format("The target page is not tab"),
                            21102
                        ).setData(callbackData).build()
                    )
                }
            }
        })
    }
}

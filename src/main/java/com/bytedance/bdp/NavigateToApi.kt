/*
 * Handles a navigate request by passing the parsed url to StorageService.getStorage with a
 * page-stack callback, then turns the outcome into an API result. Success replies through
 * callbackOk with a code-0 body. Any failure goes through sendResult as an error whose response
 * body carries code 1. Error code 1000 maps to error number 21101 with the jump-count message, and
 * every other failure maps to 21102.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class NavigateToApi(
    sandboxAppApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : CodeResultApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(paramParser: UrlParams, apiInvokeInfo: ApiInvokeInfo) {
        val storage = getRuntime().getService(StorageService::class.java)
        storage.getStorage(paramParser.url, object :ApiPageStackCallback{
            override fun onSuccess() {
                callbackOk(CodeResultBuilder.builder().setCode(0).build())
            }

            override fun onFailure(error: ErrorResult) {
                // Code 1000 means the page-jump limit was reached; the message holds that limit
                if (error.code == 1000) {
                    sendResult(
                        ApiResult.ErrorBuilder.Companion.create(
                            apiName,
                            String.format("Count of page jump is more then %s times", error.message ), 21101
                        ).responseData(CodeResultBuilder.builder().setCode(1).build()).build()
                    )
                }else {
                    // Every failure code other than 1000 lands here and reports the tab-page
                    // message, whatever the actual cause.
                    sendResult(
                        ApiResult.ErrorBuilder.Companion.create(
                            apiName,
                            String.format("Can only jump to non-tab pages"), 21102
                        ).responseData(CodeResultBuilder.builder().setCode(1).build()).build()
                    )
                }
            }
        })
    }
}

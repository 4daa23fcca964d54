/*
 * Starts a dispatch through the PkgTaskBase service and relays each stage back to the caller.
 * Start and complete each send their own result. An error becomes a fail result with code 21100
 * and the error text appended to "login fail". Cancellation goes to callbackCancel.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class HostLoginApi(apiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiBase(apiRuntime, apiInfoEntity) {
    override fun handleApi(apiInvokeInfo: ApiInvokeInfo) {
        getContext().getService(PkgTaskBase::class.java).dispatch(object : PkgTaskBase.Callback2 {
            override fun onError(error: String) {
                callbackApiResult(ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format("login fail %s", error), 21100).build())
            }

            // This result is sent before the task finishes, so one call can produce both a start
            // and a complete result.
            override fun onStart() {
                callbackApiResult(makeStartResult())
            }

            override fun onComplete() {
                callbackApiResult(makeCompleteResult())
            }

            override fun onCancel() {
                callbackCancel()

            }
        })
    }
}

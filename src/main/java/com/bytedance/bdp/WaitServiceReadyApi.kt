/*
 * Each invocation registers a callback through NavigationBarService.onClose. The API call
 * completes from there: success answers ok, while failure answers fail with the given message.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

/**
 * Reports ready from the NavigationBarService close callback.
 */
class WaitServiceReadyApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
        ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        runtime().getService(NavigationBarService::class.java).onClose(object : ServiceCallback {
            override fun onSuccess() {
                callbackOk()
            }

            override fun onFailed(code: Int, message: String) {
                // Only the message is passed on; the failure code is dropped.
                callbackFail(message)
            }
        })
    }

}

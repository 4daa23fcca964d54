/*
 * Turns on the navigation bar loading indicator through NavigationBarService and reports the
 * service's answer back as this API's ok or fail result.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class ShowNavigationBarLoadingApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity): ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        getContext().getService(NavigationBarService::class.java)
            .setNavigationBarLoading(true, object :ServiceCallback {
                override fun onSuccess() {
                    callbackOk()
                }

                // Only extraMsg is passed on; errorCode is dropped.
                override fun onFailed(errorCode: Int, extraMsg: String) {
                    callbackFail(extraMsg)
                }
            })
    }
}

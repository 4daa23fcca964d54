/*
 * Turns off the navigation bar loading indicator through NavigationBarService and maps that
 * service's callback onto the API result: success answers ok, failure fails the call.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class HideNavigationBarLoadingApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val navigationBarService = runtime.getService2(NavigationBarService::class.java)
        navigationBarService.setNavigationBarLoading(false, object :ServiceCallback{
            override fun onSuccess() {
               callbackOk()
            }
            // errCode is dropped; only extraMsg reaches the caller.
            override fun onFailed(errCode: Int, extraMsg: String) {
               fail(extraMsg)
            }
        })
    }


}

/*
 * Hides the red dot on the tab bar item at the parsed index through TabBarService, then reports
 * success or the service's failure message to the caller.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class AppAuthorizeApiHandler(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    IndexedApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleRequest(paramParser: IndexedApiHandler.IndexParams, apiInvokeInfo: ApiInvokeInfo) {
        val tabBarService = getRuntime().getService2(TabBarService::class.java)

        tabBarService.setTabBarRedDotVisibility(paramParser.index, false, object : ServiceCallback {
            override fun onSuccess() {
                callbackOk()
            }

            // The numeric failure code is dropped, and only the message is passed on.
            override fun onFailed(i: Int, s: String) {
                callbackFail(s)
            }
        })
    }
}

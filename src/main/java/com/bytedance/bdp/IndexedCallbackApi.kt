/*
 * Turns the red dot on for the tab at the parsed index through TabBarService, then reports the
 * outcome. Success completes the call, while failure forwards only the message to callbackFail and
 * drops the integer code.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class IndexedCallbackApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    IndexHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(paramParser: IndexHandler.IndexParams, apiInvokeInfo: ApiInvokeInfo) {
        serviceRegistry.getService2(TabBarService::class.java).setTabBarRedDotVisibility(
            paramParser.index, true, object : ServiceCallback {
                override fun onSuccess() {
                    // The qualified this is needed because a bare this here means the anonymous
                    // ServiceCallback.
                    this@IndexedCallbackApi.complete()
                }

                override fun onFailed(i: Int, s: String) {
                    this@IndexedCallbackApi.callbackFail(s)
                }
            }
        )
    }
}

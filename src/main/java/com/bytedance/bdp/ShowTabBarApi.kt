/*
 * Makes the tab bar visible through the runtime's TabBarService, passing the parsed animation
 * value along. On success it reports ok. On failure it reports a failure carrying the service's
 * extra message and ignores the error code.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class ShowTabBarApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : VideoAnimationApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleCall(paramParser: VideoAnimationApiBase.AnimationParams, apiInvokeInfo: ApiInvokeInfo) {
        getApiRuntime().getService(
            TabBarService::class.java
        ).setTabBarVisibility(
            true,
            paramParser.animation,
            object : ServiceCallback {
                override fun onSuccess() {
                    callbackOk()
                }

                override fun onFailed(errorCode: Int, extraMsg: String) {
                    callbackFail(extraMsg)
                }
            })
    }
}

/*
 * Shows the interaction bar on the top page if that page has a bottom bar and the bar is not yet
 * shown, and reports the outcome through a local callback. Each failure is mapped to a fixed error
 * code by its message.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.page.AppbrandViewWindowBase
import com.tt.miniapp.route.PageRouter

class ShowInteractionBarApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {

        val callbackHelper: AbstractHostApi =
            runtime.getService(AbstractHostApi::class.java)

        val callback: ServiceCallback = object :
            ServiceCallback {
            override fun onSuccess() {
                notifySuccess()
            }

            // The branch is chosen by the message text, not by code: the two known messages end
            // the call with codes 21100 and 21101, and any other message goes to fail.
            override fun onFailed(code: Int, extraMsg: String) {
                when (extraMsg) {
                    "interaction bar is not available in this scene" -> finish(
                        ApiResult.ErrorCodes.error(
                            apiName(),
                            String.format("interaction bar is not available in this scene"),
                            21100
                        )
                            .build()
                    )
                    "interaction bar has already been shown" -> finish(
                        ApiResult.ErrorCodes.error(
                            apiName(),
                            String.format("interaction bar has already been shown"),
                            21101
                        )
                            .build()
                    )
                    else -> fail(extraMsg)
                }
            }
        }

        // A null top view is handled like a page without a bottom bar and gives code 21100.
        var window = AppbrandApplicationImpl.getInst().getService(PageRouter::class.java).viewWindowRoot.topView as AppbrandViewWindowBase?
        if (window != null) {
            val currentPage = window.currentPage

            if (currentPage == null || currentPage.bottomBar == null) {
                callback.onFailed(21100, "interaction bar is not available in this scene")
            } else if (currentPage.isInteractionBarShown()) {
                callback.onFailed(21101, "interaction bar has already been shown")
            } else {
                // The bar is shown before success is reported.
                currentPage.showInteractionBar()
                callback.onSuccess()
            }
        } else {
            callback.onFailed(21100, "interaction bar is not available in this scene")
        }
    }
}

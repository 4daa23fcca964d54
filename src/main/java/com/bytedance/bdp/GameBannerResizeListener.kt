/*
 * Turns a banner resize into an onGameBannerStateChange call: the work is queued, the banner size
 * is converted to dp, and the event is sent into the runtime of the original invocation.
 */
package com.bytedance.bdp

import android.view.View
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.tt.miniapp.component.game.banner.OnGameBannerResizeListener
import com.bytedance.bdp.bdpbase.util.DensityUtils
import com.tt.miniapphost.util.JsonBuilder

/**
 * Reports the measured size of a banner view as an "onGameBannerStateChange" resize event
 */
class GameBannerResizeListener(private val ownerApi: OperateGameBannerApi,
                               private val invokeInfo: ApiInvokeInfo)
    : OnGameBannerResizeListener {
    override fun onResize(viewId: Int, bannerView: View) {
        // The measured size is read when the queued task runs, so it reflects the view at that
        // moment, not at the onResize call.
        TaskFacade.postTaskToQueue(Runnable {
            val build = OnGameBannerStateChangeApiInvokeParamBuilder.create()
                .bannerId(viewId)
                .state("resize").data(JsonBuilder()
                    .put("width", DensityUtils.pxToDp(bannerView.measuredWidth))
                    .put("height", DensityUtils.pxToDp(bannerView.measuredHeight))
                    .build())
                .build()
            // The event is built against the owning API's runtime but dispatched through the
            // invoking runtime.
            val callbackEvent = ApiInvokeInfo.ApiErrorBuilderHolder.buildResult(ownerApi.getRuntime(), "onGameBannerStateChange", build)
            invokeInfo.runtime.handleApiInvoke(callbackEvent.build())
        })
    }

}

package com.bytedance.bdp

import android.view.View
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.tt.miniapp.component.game.banner.OnGameBannerResizeListener
import com.tt.miniapphost.util.JsonBuilder

/**
 * Reports the measured size of a banner view as an "onGameBannerStateChange" resize event
 */
class GameBannerResizeListener(private val ownerApi: OperateGameBannerApi,
                               private val invokeInfo: ApiInvokeInfo)
    : OnGameBannerResizeListener {
    override fun onResize(viewId: Int, bannerView: View) {
        // Sizes are read when the queued task runs, not when onResize is called, then converted
        // from px to dp.
        TaskExecutor.postTaskToQueue(Runnable {
            val build = GameBannerStateChangeParamBuilder.create()
                .bannerId(viewId)
                .action("resize").data(JsonBuilder()
                    .put("width", PixelUtils.toDp(bannerView.measuredWidth))
                    .put("height", PixelUtils.toDp(bannerView.measuredHeight))
                    .build())
                .build()
            // Sent as an "onGameBannerStateChange" event with action "resize", built against the
            // owner API's runtime.
            val callbackEvent = ApiInvokeInfo.ApiErrorBuilderHolder.buildResult(ownerApi.ownerRuntime, "onGameBannerStateChange", build)
            invokeInfo.runtime.dispatch(callbackEvent.build())
        })
    }

}

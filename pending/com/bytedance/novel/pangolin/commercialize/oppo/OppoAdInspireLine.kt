/*
 * Shows a rewarded video for a chapter and turns the video callbacks into reward and error results
 * for the base exciting-ad line. The controller is looked up once at construction and kept in
 * adController. showExcitingVideo finds the host activity, prepares, and hands the single
 * rdVrListener to the controller. During playback onRdVerify stores the verify flag, error code
 * and message, and onClose later passes those stored values to onRewardResult.
 */
package com.bytedance.novel.pangolin.commercialize.oppo

import android.view.View

import com.bykv.vk.openvk.TTRdVideoObject
import com.bytedance.novel.ad.NovelExcitingAd
import com.bytedance.novel.data.item.NovelChapterDetailInfo
import com.bytedance.novel.proguard.AdActivityUtils
import com.bytedance.novel.proguard.BaseExcitingAdLine
import com.bytedance.novel.proguard.ExcitingAdController
import com.bytedance.novel.proguard.NovelAdCallback
import com.bytedance.novel.proguard.NovelClientWrapper
import com.bytedance.novel.proguard.NovelLogger
import com.bytedance.novel.proguard.NovelToast

class OppoAdInspireLine(clientWrapper: NovelClientWrapper, chapter: NovelChapterDetailInfo, excitingAd: NovelExcitingAd, index: Int) :
        BaseExcitingAdLine(clientWrapper, chapter, excitingAd, index), View.OnClickListener, NovelAdCallback {

    init {
        // Set at construction because onClose dereferences adController with !!, so it must be
        // present before any video closes.
        adController = client.getService(ExcitingAdController::class.java)
    }

    /**
     * One listener instance serves every showExcitingVideo call; its callbacks write the verify
     * flag, code and message into this line's own fields.
     */
    private var rdVrListener: TTRdVideoObject.RdVrInteractionListener? = object : TTRdVideoObject.RdVrInteractionListener {
        /**
         * 旧版激励广告验证回调，只记录验证结果
         */
        fun onRdVerify(isVerify: Boolean, rewardAmount: Int, rewardName: String?) {
            rewardVerified = isVerify
        }

        /**
         * 激励广告播放完毕回调
         */
        override fun onVideoComplete() {
            NovelLogger.d(tag, "onVideoComplete")
        }

        /**
         * 激励广告播放错误回调
         */
        override fun onVideoError() {
            NovelLogger.d(tag, "onVideoError")
            // Playback failure goes to the base class as an ad error with code -2, not as a reward
            // result.
            onAdError(-2, "video error")
        }

        /**
         * 激励广告显示回调
         */
        override fun onShow() {
            NovelLogger.d(tag, "onAdShow")
            onAdShow()
        }

        /**
         * 激励广告关闭回调
         */
        override fun onClose() {
            NovelLogger.d(tag, "onAdClose")
            // Uses the values last stored by onRdVerify, so the reported result depends on verify
            // arriving before close.
            onRewardResult(rewardVerified, errorCode, errorMsg)
            // The toast follows the controller's own success check, not rewardVerified; the
            // success branch embeds excitingAd.freeDuration.
            if (adController!!.isRewardSuccess()) {
                NovelToast.show(client.context,
                        "\u5df2\u5f00\u542f${this@OppoAdInspireLine.excitingAd.freeDuration}\u5206\u949f\u65e0\u5e7f\u544a\u7545\u8bfb")
            } else {
                NovelToast.show(client.context, "\u672a\u770b\u5b8c\u89c6\u9891\uff0c\u514d\u5e7f\u544a\u5931\u8d25")
            }
        }

        /**
         * 激励广告中视屏工具条点击回调
         */
        override fun onVideoBarClick() {
            NovelLogger.d(tag, "onAdVideoBarClick")
        }

        /**
         * 激励广告验证回调
         */
        override fun onRdVerify(isVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String) {
            NovelLogger.d(tag, "onRewardVerify $isVerify,error=$errorCode,msg=$errorMsg")
            rewardVerified = isVerify
            this@OppoAdInspireLine.errorCode = errorCode
            this@OppoAdInspireLine.errorMsg = errorMsg
        }

        /**
         * 激励广告中的视屏跳过回调
         */
        override fun onSkippedVideo() {
            NovelLogger.d(tag, "onSkippedVideo")
        }
    }

    override fun showExcitingVideo() {
        val host = AdActivityUtils.getHost(client)
        if (host != null) {
            val activity = host.activity
            if (activity != null) {
                // Preparation runs before the controller starts the video, and the show is
                // reported and signalled only after showRewardVideo returns; the return keeps the
                // error log for the failure path.
                prepareExcitingVideo()
                val controller = client.getService(ExcitingAdController::class.java)
                controller.showRewardVideo(activity, rdVrListener!!)
                reportExcitingVideoShow()
                onExcitingVideoShown()
                return
            }
        }
        NovelLogger.e(tag, "click exciting video error:activity is null")
    }
}

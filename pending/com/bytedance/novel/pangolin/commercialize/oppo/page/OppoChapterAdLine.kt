/*
 * Chapter page ad line that forwards chapter binding, ad position and the show check to the
 * ExcitingAdController, looking the service up from the client on every call instead of keeping a
 * reference. showExcitingVideo resolves the host activity, prepares, and starts a reward video
 * with a fresh anonymous listener per show. That listener's onRdVerify stores the verify flag,
 * error code and message on this line, and onClose hands them to onRewardResult before choosing a
 * toast from the controller's reward outcome. No show report is sent here, unlike the inspire
 * line.
 */
package com.bytedance.novel.pangolin.commercialize.oppo.page

import com.bykv.vk.openvk.TTRdVideoObject
import com.bytedance.novel.ad.NovelExcitingAd
import com.bytedance.novel.ad.NovelPageAd
import com.bytedance.novel.data.item.NovelChapterDetailInfo
import com.bytedance.novel.proguard.AdActivityUtils
import com.bytedance.novel.proguard.ExcitingAdController
import com.bytedance.novel.proguard.NovelClientWrapper
import com.bytedance.novel.proguard.NovelLogger
import com.bytedance.novel.proguard.NovelToast
import com.bytedance.novel.proguard.RenderCallback

open class OppoChapterAdLine(client: NovelClientWrapper, pageAd: NovelPageAd, excitingAd: NovelExcitingAd?,
                             chapterDetailInfo: NovelChapterDetailInfo, index: Int) :
        RenderCallback(client, pageAd, excitingAd, chapterDetailInfo, index) {

    override fun bindChapterAd(chapterId: String, index: Int) {
        client.getService(ExcitingAdController::class.java).bindChapter(chapterId, index)
    }

    override fun setAdPosition(position: Int) {
        client.getService(ExcitingAdController::class.java).setPosition(position)
    }

    override fun canShowAd(): Boolean {
        // Eligibility is keyed by the chapter's itemId and this line's index, both taken from the
        // constructor.
        return client.getService(ExcitingAdController::class.java).canShowAd(chapterDetailInfo.itemId, index)
    }

    override fun showExcitingVideo() {
        val host = AdActivityUtils.getHost(client)
        if (host != null) {
            val activity = host.activity
            if (activity != null) {
                prepareExcitingVideo()
                // A new listener object is made per show, but every one of them writes the same
                // rewardVerified, errorCode and errorMsg fields of this line.
                client.getService(ExcitingAdController::class.java).showRewardVideo(activity, object : TTRdVideoObject.RdVrInteractionListener {
                    override fun onClose() {
                        NovelLogger.d("NovelSdk.ad.BaseChapterAdLine", "onAdClose")
                        // Relies on onRdVerify having stored the result before the close callback
                        // arrives.
                        onRewardResult(rewardVerified, errorCode, errorMsg)
                        // The toast depends on the controller's isRewardSuccess, not on
                        // rewardVerified; the success text embeds excitingAd?.freeDuration, which
                        // prints as null when there is no exciting ad.
                        if (client.getService(ExcitingAdController::class.java).isRewardSuccess()) {
                            NovelToast.show(client.context,
                                    "\u5df2\u5f00\u542f${excitingAd?.freeDuration}\u5206\u949f\u65e0\u5e7f\u544a\u7545\u8bfb")
                        } else {
                            NovelToast.show(client.context, "\u672a\u770b\u5b8c\u89c6\u9891\uff0c\u514d\u5e7f\u544a\u5931\u8d25")
                        }
                    }

                    override fun onRdVerify(isVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String) {
                        NovelLogger.d("NovelSdk.ad.BaseChapterAdLine", "onRewardVerify5 $isVerify,error=$errorCode,msg=$errorMsg")
                        rewardVerified = isVerify
                        this@OppoChapterAdLine.errorCode = errorCode
                        this@OppoChapterAdLine.errorMsg = errorMsg
                    }

                    override fun onShow() {
                        NovelLogger.d("NovelSdk.ad.BaseChapterAdLine", "onAdShow")
                        onAdShow()
                    }

                    override fun onSkippedVideo() {
                        NovelLogger.d("NovelSdk.ad.BaseChapterAdLine", "onSkippedVideo")
                    }

                    override fun onVideoBarClick() {
                        NovelLogger.d("NovelSdk.ad.BaseChapterAdLine", "onAdVideoBarClick")
                    }

                    override fun onVideoComplete() {
                        NovelLogger.d("NovelSdk.ad.BaseChapterAdLine", "onVideoComplete")
                    }

                    override fun onVideoError() {
                        NovelLogger.d("NovelSdk.ad.BaseChapterAdLine", "onVideoError")
                        // A playback failure goes to onAdError with code -2 rather than to
                        // onRewardResult.
                        onAdError(-2, "video error")
                    }

                    // Older callback signature; only records the verify result
                    fun onRdVerify(isVerify: Boolean, rewardAmount: Int, rewardName: String?) {
                        NovelLogger.d("NovelSdk.ad.BaseChapterAdLine", "onRewardVerify3 $isVerify")
                        rewardVerified = isVerify
                    }
                })
                // Signalled right after the controller is asked to show the video; the return
                // skips the error log below.
                onExcitingVideoShown()
                return
            }
        }
        // Reached only when the host or its activity is null; in that case nothing is prepared or
        // shown.
        NovelLogger.e("NovelSdk.ad.BaseChapterAdLine", "click exciting video error:activity is null")
    }
}

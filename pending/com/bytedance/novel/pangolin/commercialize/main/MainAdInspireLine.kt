/*
 * Drives a reader line that plays a rewarded video ad on click and reacts to the ad's callbacks.
 * At construction it binds the client's RewardVideoManager and builds one
 * RewardAdInteractionListener that it keeps. Clicking hands that listener to showRewardVideo
 * between beforeShowVideo and afterShowVideo. The ad SDK then calls back. A show reports
 * onRewardAdShow, a video error reports onRewardAdError, and reward verification stores the
 * verified flag with the error details. On close the line is refreshed and a toast picks its text
 * from adManager.isRewarded(). Every callback and the click handler first offer PatchProxy a
 * chance to run a replacement.
 */
package com.bytedance.novel.pangolin.commercialize.main

import android.view.View
import com.bytedance.novel.ad.NovelExcitingAd
import com.bytedance.novel.data.item.NovelChapterDetailInfo
import com.bytedance.novel.proguard.AdLineListener
import com.bytedance.novel.proguard.BaseInspireLine
import com.bytedance.novel.proguard.NovelLogger
import com.bytedance.novel.proguard.ReaderClientWrapper
import com.bytedance.novel.proguard.ReaderUtils
import com.bytedance.novel.proguard.RewardVideoManager
import com.bytedance.novel.proguard.ToastUtils
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The four constructor values go straight to BaseInspireLine; this class adds the reward listener
 * and the click flow.
 */
class MainAdInspireLine(
    clientWrapper: ReaderClientWrapper,
    chapter: NovelChapterDetailInfo,
    excitingAd: NovelExcitingAd,
    waitSeconds: Int
) : BaseInspireLine(clientWrapper, chapter, excitingAd, waitSeconds), View.OnClickListener, AdLineListener {
    companion object {
        @field:JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set once in init and never reset here; onClickExcitingVideo relies on it being non-null
     * through its !!.
     */
    private var rewardListener: TTRewardVideoAd.RewardAdInteractionListener? = null


    init {
        // The manager is bound before the listener is built, so it is in place before any callback
        // that reads adManager can run.
        bindAdManager(client.getComponent(RewardVideoManager::class.java))
        //初始化回调
        rewardListener = object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdVideoBarClick() {
                // Inside the listener, this is the listener object, not the line, so the guard's
                // target is the listener, while the redirect field is the outer class's.
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        14656,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls(0),
                        this,
                        changeQuickRedirect,
                        false,
                        14656,
                        arrayOfNulls(0),
                        Void.TYPE
                    )
                    return
                }
                //广告被点击
                NovelLogger.d(tag, "onAdVideoBarClick")

            }

            override fun onAdShow() {
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        14655,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls(0),
                        this,
                        changeQuickRedirect,
                        false,
                        14655,
                        arrayOfNulls(0),
                        Void.TYPE
                    )
                    return
                }
                //广告展示成功
                NovelLogger.d(tag, "onAdShow")
                // Besides logging, a successful show is reported to the base line through
                // onRewardAdShow.
                onRewardAdShow()
            }

            override fun onSkippedVideo() {
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        14654,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls(0),
                        this,
                        changeQuickRedirect,
                        false,
                        14654,
                        arrayOfNulls(0),
                        Void.TYPE
                    )
                    return
                }
                // A skip is only logged; whether the reward counts is left to onRewardVerify and
                // isRewarded, read at close.
                NovelLogger.d(tag, "onSkippedVideo")
            }

            override fun onAdClose() {
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        14658,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls(0),
                        this,
                        changeQuickRedirect,
                        false,
                        14658,
                        arrayOfNulls(0),
                        Void.TYPE
                    )
                    return
                }
                //广告关闭
                NovelLogger.d(tag, "onAdClose")
                // The line is refreshed with its stored client, chapter and index before the
                // toast, so the refresh runs whether or not the reward was earned.
                refreshLine(lineClient, lineChapter, lineIndex)

                // adManager must be non-null when the ad closes, or the !! throws before any toast
                // is shown.
                val controller = adManager!!
                // The toast text depends on isRewarded. With freeDuration 30 a rewarded close says
                // "已开启30分钟无广告畅读" (30 minutes of ad-free reading enabled). Otherwise it says the
                // video was not finished and the ad-free grant failed.
                if (controller.isRewarded()) {
                    ToastUtils.showToast(client.context, "已开启${adInfo.freeDuration}分钟无广告畅读")
                } else {
                    ToastUtils.showToast(client.context, "未看完视频，免广告失败")
                }
            }

            override fun onVideoComplete() {
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        14657,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls(0),
                        this,
                        changeQuickRedirect,
                        false,
                        14657,
                        arrayOfNulls(0),
                        Void.TYPE
                    )
                    return
                }
                //视频播放完成
                NovelLogger.d(tag, "onVideoComplete")
            }

            override fun onVideoError() {
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        14659,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls(0),
                        this,
                        changeQuickRedirect,
                        false,
                        14659,
                        arrayOfNulls(0),
                        Void.TYPE
                    )
                    return
                }
                //视频播放失败
                NovelLogger.d(tag, "onVideoError")
                // A playback failure is passed on to the base line with the fixed code -2 and
                // message "video error".
                onRewardAdError(-2, "video error")
            }

            /**
             * @param rewardVerify  是否有效。
             * @param rewardAmount  奖励的数量
             * @param rewardName    奖励的名称
             */
            fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
                // This overload has its own guard id, 14653, separate from the five-argument
                // form's 14652, so each can be replaced independently.
                if (PatchProxy.isSupport(
                        arrayOf<Any?>(
                            java.lang.Byte.valueOf((if (rewardVerify) 1 else 0).toByte()),
                            Integer.valueOf(rewardAmount),
                            rewardName
                        ), this, changeQuickRedirect, false, 14653, arrayOf<Class<*>>(
                            java.lang.Boolean.TYPE,
                            Integer.TYPE,
                            String::class.java
                        ), Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any?>(
                            java.lang.Byte.valueOf((if (rewardVerify) 1 else 0).toByte()),
                            Integer.valueOf(rewardAmount),
                            rewardName
                        ), this, changeQuickRedirect, false, 14653, arrayOf<Class<*>>(
                            java.lang.Boolean.TYPE,
                            Integer.TYPE,
                            String::class.java
                        ), Void.TYPE
                    )
                    return
                }
                NovelLogger.d(tag, "onRewardVerify3 $rewardVerify")
                // Only the verified flag is stored; any earlier error code and message are left as
                // they were.
                setRewardVerified(rewardVerify)
            }

            // The SDK's five-argument callback stores the flag together with the error code and
            // message, so a failed verification keeps its reason.
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String
            ) {
                if (PatchProxy.isSupport(
                        arrayOf<Any?>(
                            java.lang.Byte.valueOf((if (rewardVerify) 1 else 0).toByte()),
                            Integer.valueOf(rewardAmount),
                            rewardName,
                            Integer.valueOf(errorCode),
                            errorMsg
                        ), this, changeQuickRedirect, false, 14652, arrayOf<Class<*>>(
                            java.lang.Boolean.TYPE,
                            Integer.TYPE,
                            String::class.java,
                            Integer.TYPE,
                            String::class.java
                        ), Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any?>(
                            java.lang.Byte.valueOf((if (rewardVerify) 1 else 0).toByte()),
                            Integer.valueOf(rewardAmount),
                            rewardName,
                            Integer.valueOf(errorCode),
                            errorMsg
                        ), this, changeQuickRedirect, false, 14652, arrayOf<Class<*>>(
                            java.lang.Boolean.TYPE,
                            Integer.TYPE,
                            String::class.java,
                            Integer.TYPE,
                            String::class.java
                        ), Void.TYPE
                    )
                    return
                }
                NovelLogger.d(
                    tag,
                    "onRewardVerify $rewardVerify,"
                            + "error=$errorCode,msg=$errorMsg"
                )
                // The three setters run in a fixed order, flag first, each overwriting whatever an
                // earlier callback stored.
                setRewardVerified(rewardVerify)
                setErrorCode(errorCode)
                setErrorMsg(errorMsg)
            }
        }
    }

    /**
     * Plays the rewarded video from the host activity found for the client; with no activity only
     * an error is logged and none of the before/after/finish steps run.
     */
    override fun onClickExcitingVideo() {
        if (PatchProxy.isSupport(
                arrayOfNulls(0),
                this as Any,
                changeQuickRedirect,
                false,
                14651,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOfNulls(0),
                this as Any,
                changeQuickRedirect,
                false,
                14651,
                arrayOfNulls<Class<*>>(
                    0
                ), Void.TYPE
            )
            return
        }
        //播放激励广告
        ReaderUtils.findHost(client)?.activity?.let { activity ->

            beforeShowVideo()
            // The manager is fetched from the client again here rather than through adManager, and
            // the shared listener from init receives every callback of this showing.
            client.getComponent(RewardVideoManager::class.java).showRewardVideo(activity, rewardListener!!)
            // afterShowVideo and finishVideoClick run right after showRewardVideo returns, in that
            // order.
            afterShowVideo()
            finishVideoClick()
        } ?: NovelLogger.error(tag, "click exciting video error:activity is null")

    }


}

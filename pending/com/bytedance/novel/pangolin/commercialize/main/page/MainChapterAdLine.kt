/*
 * Connects a reader page's chapter ad line to the ExcitingAdManager service, fetched from the
 * client on every call. Ad-free checks, chapter reward marks and page ad counts are forwarded to
 * that service, using the chapter item id and indexes read from the RenderCallback base.
 * showRewardVideo has its own flow: it needs a host activity, calls prepareAd, hands a
 * reward-video listener to the manager, then calls finishAd. The listener stores the verify flag,
 * error code and message through base setters, and on close passes the chapter indexes to
 * handleRewardResult and toasts the outcome. Every method first asks PatchProxy whether
 * changeQuickRedirect supplies a replacement, and if so dispatches to it and returns.
 */
package com.bytedance.novel.pangolin.commercialize.main.page

import android.os.Handler
import android.view.View
import com.bytedance.novel.ad.NovelExcitingAd
import com.bytedance.novel.ad.NovelPageAd
import com.bytedance.novel.data.item.NovelChapterDetailInfo
import com.bytedance.novel.proguard.ClientUtils
import com.bytedance.novel.proguard.ExcitingAdManager
import com.bytedance.novel.proguard.NovelLogger
import com.bytedance.novel.proguard.ReaderClient
import com.bytedance.novel.proguard.RenderCallback
import com.bytedance.novel.proguard.ToastUtils
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * All constructor arguments go straight to RenderCallback; the shown overrides read their inputs
 * back through accessors such as client(), chapterDetailInfo(), pageCount() and chapterId().
 */
open class MainChapterAdLine(client: ReaderClient, pageAd: NovelPageAd, ad: NovelExcitingAd?, chapterDetailInfo: NovelChapterDetailInfo, index: Int) : RenderCallback(client, pageAd, ad, chapterDetailInfo, index), Handler.Callback, View.OnClickListener {
    override fun isAdFree(): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 14670, arrayOf<Class<*>>(), Boolean::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 14670, arrayOf<Class<*>>(), Boolean::class.java) as Boolean
        }
        // The answer is keyed by both the chapter item id and the current pageCount(), so it can
        // change as the page count changes.
        return client().getService(ExcitingAdManager::class.java).isChapterAdFree(chapterDetailInfo().getItemId(), pageCount())
    }

    override fun rewardChapter(chapterId: String, index: Int) {
        if (PatchProxy.isSupport(arrayOf<Any>(chapterId, Integer.valueOf(index)), this, changeQuickRedirect, false, 14671, arrayOf<Class<*>>(String::class.java, Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(chapterId, Integer.valueOf(index)), this, changeQuickRedirect, false, 14671, arrayOf<Class<*>>(String::class.java, Integer.TYPE), Void.TYPE)
            return
        }
        // chapterId and index are passed through unchanged with no checks or dedup here, so
        // repeated calls each reach markChapterRewarded.
        client().getService(ExcitingAdManager::class.java).markChapterRewarded(chapterId, index)
    }

    override fun showRewardVideo() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 14672, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 14672, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // A null host or a null activity both end in the error log below, with no video and no
        // prepareAd or finishAd call.
        val act = ClientUtils.getActivityHost(client())?.activity
        if (act == null) {
            NovelLogger.error("NovelSdk.ad.BaseChapterAdLine", "click exciting video error:activity is null")
            return
        }
        // prepareAd and finishAd bracket the playRewardVideo call, so finishAd runs as soon as
        // playRewardVideo returns; the listener methods run whenever the ad SDK invokes them.
        prepareAd()
        client().getService(ExcitingAdManager::class.java).playRewardVideo(act, object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 14677, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 14677, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                NovelLogger.debug("NovelSdk.ad.BaseChapterAdLine", "onAdShow")
                onAdShown()
            }

            override fun onAdVideoBarClick() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 14678, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 14678, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                NovelLogger.debug("NovelSdk.ad.BaseChapterAdLine", "onAdVideoBarClick")
            }

            override fun onAdClose() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 14680, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 14680, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                NovelLogger.debug("NovelSdk.ad.BaseChapterAdLine", "onAdClose")
                // handleRewardResult reads chapterId(), chapterIndex() and pageIndex() at close
                // time, along with whatever onRewardVerify has stored by then. The toast is chosen
                // by whether the manager reports ad-free mode active, not by the verify flag.
                handleRewardResult(chapterId(), chapterIndex(), pageIndex())
                if (client().getService(ExcitingAdManager::class.java).isAdFreeActive()) {
                    // freeDuration is read through a safe call, so with no exciting ad the text
                    // shows null in place of the minute count; a freeDuration of 30 yields a
                    // message naming 30 minutes.
                    ToastUtils.show(client().context(), "已开启${excitingAd()?.freeDuration}分钟无广告畅读")
                } else {
                    ToastUtils.show(client().context(), "未看完视频，免广告失败")
                }
            }

            override fun onVideoComplete() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 14679, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 14679, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                NovelLogger.debug("NovelSdk.ad.BaseChapterAdLine", "onVideoComplete")
            }

            override fun onVideoError() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 14681, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 14681, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                NovelLogger.debug("NovelSdk.ad.BaseChapterAdLine", "onVideoError")
                // onVideoError has no parameters, so every playback error reaches rewardError with
                // the same -2 code and fixed message.
                rewardError(-2, "video error")
            }

            override fun onSkippedVideo() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 14676, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 14676, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                NovelLogger.debug("NovelSdk.ad.BaseChapterAdLine", "onSkippedVideo")
            }

            // Older three-argument callback form
            fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
                // Stores only the verify flag, leaving the previously stored error code and
                // message as they were; rewardAmount and rewardName are not kept.
                if (PatchProxy.isSupport(arrayOf<Any?>(java.lang.Byte.valueOf(if (rewardVerify) 1.toByte() else 0.toByte()), Integer.valueOf(rewardAmount), rewardName), this, changeQuickRedirect, false, 14675, arrayOf<Class<*>>(java.lang.Boolean.TYPE, Integer.TYPE, String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(java.lang.Byte.valueOf(if (rewardVerify) 1.toByte() else 0.toByte()), Integer.valueOf(rewardAmount), rewardName), this, changeQuickRedirect, false, 14675, arrayOf<Class<*>>(java.lang.Boolean.TYPE, Integer.TYPE, String::class.java), Void.TYPE)
                    return
                }
                NovelLogger.debug("NovelSdk.ad.BaseChapterAdLine", "onRewardVerify3 $rewardVerify")
                setRewardVerified(rewardVerify)
            }

            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String) {
                if (PatchProxy.isSupport(arrayOf<Any?>(java.lang.Byte.valueOf(if (rewardVerify) 1.toByte() else 0.toByte()), Integer.valueOf(rewardAmount), rewardName, Integer.valueOf(errorCode), errorMsg), this, changeQuickRedirect, false, 14674, arrayOf<Class<*>>(java.lang.Boolean.TYPE, Integer.TYPE, String::class.java, Integer.TYPE, String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(java.lang.Byte.valueOf(if (rewardVerify) 1.toByte() else 0.toByte()), Integer.valueOf(rewardAmount), rewardName, Integer.valueOf(errorCode), errorMsg), this, changeQuickRedirect, false, 14674, arrayOf<Class<*>>(java.lang.Boolean.TYPE, Integer.TYPE, String::class.java, Integer.TYPE, String::class.java), Void.TYPE)
                    return
                }
                NovelLogger.debug("NovelSdk.ad.BaseChapterAdLine", "onRewardVerify5 $rewardVerify,error=$errorCode,msg=$errorMsg")
                // All three values are stored for handleRewardResult in onAdClose to use;
                // rewardAmount and rewardName are only received, not kept.
                setRewardVerified(rewardVerify)
                setErrorCode(errorCode)
                setErrorMsg(errorMsg)
            }

        }
        )
        finishAd()
    }

    override fun updatePageAdCount(count: Int) {
        if (PatchProxy.isSupport(arrayOf<Any>(Integer.valueOf(count)), this, changeQuickRedirect, false, 14673, arrayOf<Class<*>>(java.lang.Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(Integer.valueOf(count)), this, changeQuickRedirect, false, 14673, arrayOf<Class<*>>(java.lang.Integer.TYPE), Void.TYPE)
            return
        }
        // count reaches setPageAdCount as given, with no range check, so zero or negative values
        // pass through.
        client().getService(ExcitingAdManager::class.java).setPageAdCount(count)
    }

    companion object {
        /**
         * This is the patch hook checked by every PatchProxy.isSupport call in this class,
         * including those in the anonymous reward listener.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

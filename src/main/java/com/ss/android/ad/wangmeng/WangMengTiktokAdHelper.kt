/*
 * Keeps a shared queue of feed ads for the short-video feed and inserts one into a cell list at a
 * random position. getAd hands out ads from the queue and starts a new request when one or none
 * remain. loadAd runs at most one request at a time and refills the queue with valid ads in its
 * callback. tryPreloadAd starts a preload request and flags the next getAd to log an event. No
 * request is made while the app setting for these ads is off.
 */
package com.ss.android.ad.wangmeng

import android.content.Context
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.collection.CollectionUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.ss.android.article.base.app.AppData
import com.ss.android.article.base.feature.feed.model.huoshan.UGCVideoCell
import com.ss.android.article.base.feature.model.CellRef
import com.ss.android.calendar.applog.AppLogNewUtils
import kotlin.LazyThreadSafetyMode
import java.util.Random
import java.util.Vector

class WangMengTiktokAdHelper private constructor() : WangmengBaseAdHelper() {

    companion object {
        private var TAG = "WangMengTiktokAdHelper"

        /**
         * One shared instance, created on first access under a lock.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { WangMengTiktokAdHelper() }
    }

    /**
     * Ads waiting to be handed out, oldest first; the load callback appends them and getAd takes
     * them from index 0.
     */
    private val mTTFeedAds = Vector<TTFeedAd>()
    /**
     * Set by tryPreloadAd and cleared by the next getAd, which logs get_ad_after_preload once per
     * preload.
     */
    private var mPendingCheckUgcVideoFirstGetAd = false

    /**
     * Same as getAd(context, true), so it removes the first ad from the queue and returns it.
     */
    fun getAd(context: Context): TTFeedAd? {
        return getAd(context, true)
    }

    fun getAd(context: Context, isPoll: Boolean): TTFeedAd? {
        Logger.d(TAG, "剩余广告数 : ${mTTFeedAds.size}")
        Logger.d(TAG, "getAd..")

        if (mPendingCheckUgcVideoFirstGetAd) {
            mPendingCheckUgcVideoFirstGetAd = false
            AppLogNewUtils.onEventV3("get_ad_after_preload", null)
        }

        // A refill starts when one or no ad remains, before this call returns. The request
        // completes later, so an empty queue still yields null now. For example, with 1 ad queued
        // this call returns that ad and starts a load.
        if (mTTFeedAds.size <= 1) {
            loadAd(context, false)
        }

        return if (mTTFeedAds.isEmpty()) {
            null
        } else {
            // isPoll takes the ad out of the queue, otherwise the first ad is only peeked
            return if (isPoll) mTTFeedAds.removeAt(0) else mTTFeedAds[0]
        }
    }

    fun insertWangMengAd(cellRefs: MutableList<CellRef>) {
        if (CollectionUtils.isEmpty(cellRefs)) {
            return
        }

        val appSettings = AppData.inst().appSettings
        if (!appSettings.isTiktokUseWangMengAd) {
            return
        }

        //获取广告
        val ad = getAd(AppData.inst().app)
        if (null != ad) {
            // nextInt(size) gives 0..size-1, so position is 1..size: the ad never goes first and
            // may be appended at the end. With 4 cells, position is 1, 2, 3 or 4.
            val position = Random().nextInt(cellRefs.size) + 1
            val cell = UGCVideoCell(69)
            cell.mTTFeedAd = ad
            // The key joins the ad's hash code with the cell type 69 passed to the constructor.
            cell.key = "${ad.hashCode()}-69"
            Logger.d(TAG, "insert position : $position , total : ${cellRefs.size}")
            cellRefs.add(position, cell)
        }
    }

    fun tryPreloadAd(context: Context) {
        // The flag is set before loading, so the next getAd logs the event even if this load is
        // skipped.
        mPendingCheckUgcVideoFirstGetAd = true
        loadAd(context, true)
    }

    /**
     * Blocks overlapping requests; it is cleared only in onError and onFeedAdLoad.
     */
    private var mIsLoading = false
    private fun loadAd(context: Context?, isPreload: Boolean) {
        val appSettings = AppData.inst().appSettings
        if (!appSettings.isTiktokUseWangMengAd) {
            return
        }

        // A null context skips the request without changing mIsLoading.
        if (context != null && !mIsLoading) {
            mIsLoading = true
            // Each request asks for up to three ads for the fixed slot id, with deep links
            // supported and an accepted image size of 604 by 375.
            TTWangMengAdManager.getInstance(context.applicationContext).createAdNative(context).loadFeedAd(
                AdSlot.Builder()
                    .setCodeId("901279204")
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(604, 375)
                    .setAdCount(3)
                    .build(), object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, message: String) {
                    mIsLoading = false

                    var bundle = Bundle()
                    bundle.putString("slot_id", "901279204")
                    bundle.putInt("ad_wang_meng", 1)
                    bundle.putInt("ad_load_success", 0)
                    // The isPreload flag picks the event name on both failure and success, so
                    // preload requests are logged under their own event.
                    if(isPreload) {
                        AppLogNewUtils.onEventV3Bundle("tiktok_ad_request_preload", bundle)
                    } else {
                        AppLogNewUtils.onEventV3Bundle("tiktok_ad_request", bundle)
                    }

                    Logger.d(TAG, "onError() called with: code = [$code], message = [$message]")
                }

                override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                    mIsLoading = false
                    Logger.d(TAG, "onFeedAdLoad() called with: ads = [${ads?.map { it.title }}]")
                    if (ads != null && ads.isNotEmpty()) {

                        var bundle = Bundle()
                        bundle.putString("slot_id", "901279204")
                        bundle.putInt("ad_size", ads.size)
                        bundle.putInt("ad_wang_meng", 1)
                        bundle.putInt("ad_load_success", 1)
                        if(isPreload) {
                            AppLogNewUtils.onEventV3Bundle("tiktok_ad_request_preload", bundle)
                        } else {
                            AppLogNewUtils.onEventV3Bundle("tiktok_ad_request", bundle)
                        }

                        // Every returned ad gets a download listener before the validity check,
                        // including ads that are then dropped.
                        for (ad in ads) {
                            bindDownloadListener(ad)
                        }

                        for (ad in ads) {
                            // Only ads that pass isValid join the queue; the rest are discarded.
                            if (TTWangMengAdManager.isValid(ad)) {
                                mTTFeedAds.add(ad)
                            }
                        }
                    } else {
                        Logger.d(TAG, "on FeedAdLoaded: ad is null!")
                    }
                }
            })
        }
    }

    fun getTiktokFeedSource(): String {
        return "tiktok_feed"
    }
}

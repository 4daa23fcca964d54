/*
 * Keeps a first-in, first-out cache of feed ads for one slot and refills it from the ad SDK when
 * it runs low. getAd starts an asynchronous loadAd whenever one ad or fewer remains, then answers
 * from the cache as it stands. The load callback later checks each returned ad with
 * TTWangMengAdManager.isValid. It passes each ad that passes to the inherited bindDownloadListener
 * and then appends it. Load results are reported as app log events with the slot id.
 */
package com.ss.android.ad.wangmeng;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.common.utility.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.ArrayList;
import java.util.List;

public class WangmengPicGroupAdHelper extends WangmengBaseAdHelper {
    /**
     * Checked by PatchProxy.isSupport at the top of each method; when a patch applies,
     * accessDispatch serves the call and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "WangmengPicGroupAdHelper";

    private static WangmengPicGroupAdHelper sInst;

    /**
     * Lazily creates the one shared instance, locking only while it is still null and checking
     * again under the lock so that only one instance is built.
     */
    public static WangmengPicGroupAdHelper inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33582, new Class[0], WangmengPicGroupAdHelper.class)) {
            return (WangmengPicGroupAdHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33582, new Class[0], WangmengPicGroupAdHelper.class);
        } else {
            if (sInst == null) {
                synchronized (WangmengPicGroupAdHelper.class) {
                    if (sInst == null) {
                        sInst = new WangmengPicGroupAdHelper();
                    }
                }
            }
            return sInst;
        }
    }

    /**
     * Shared queue: onFeedAdLoad appends to it, and getAd reads or removes index 0.
     */
    private List<TTFeedAd> mTTFeedAds = new ArrayList<>();

    private WangmengPicGroupAdHelper() {

    }

    /**
     * Defaults remove to true, so the caller takes ownership of the returned ad.
     */
    public TTFeedAd getAd(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33583, new Class[]{Context.class}, TTFeedAd.class)) {
            return (TTFeedAd) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33583, new Class[]{Context.class}, TTFeedAd.class);
        } else {
            return getAd(context, true);
        }
    }

    /**
     * Returns the oldest cached ad, removed when remove is true, or null when none is cached. A
     * refill request starts when one ad or fewer remains but cannot help this call. With one ad
     * cached the caller gets it, and the cache stays empty until the new batch arrives.
     */
    public TTFeedAd getAd(Context context, boolean remove) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33584, new Class[]{Context.class, Boolean.TYPE}, TTFeedAd.class)) {
            return (TTFeedAd) PatchProxy.accessDispatch(new Object[]{context, new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33584, new Class[]{Context.class, Boolean.TYPE}, TTFeedAd.class);
        } else {
            Logger.d(TAG, "getAd..");
            if (mTTFeedAds.size() <= 1) {
                loadAd(context);
            }
            if (!mTTFeedAds.isEmpty()) {
                if (remove) {
                    return mTTFeedAds.remove(0);
                } else {
                    return mTTFeedAds.get(0);
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Requests three feed ads with 640x320 images and returns at once; results arrive through
     * adListener. Nothing is requested while isUseWangMengAd() is false or context is null.
     */
    public void loadAd(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33585, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33585, new Class[]{Context.class}, void.class);
            return;
        }
        if (!AppData.inst().getAppSettings().isUseWangMengAd() || context == null) {
            return;
        }
        TTAdNative adNative = TTWangMengAdManager.getInstance(context.getApplicationContext()).createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("901279712")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build();
        //feed流监听
        TTAdNative.FeedAdListener adListener = new TTAdNative.FeedAdListener() {
            // A null or empty batch is only logged. Otherwise the success event counts the whole
            // batch under ad_count, including ads that the isValid check then drops. So a batch of
            // three with one invalid ad logs 3 but caches 2.
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (PatchProxy.isSupport(new Object[]{ads}, this, changeQuickRedirect, false, 33587, new Class[]{List.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{ads}, this, changeQuickRedirect, false, 33587, new Class[]{List.class}, void.class);
                    return;
                }
                Logger.d(TAG, "onFeedAdLoad() called with: ads = [" + ads + "]");
                if (ads == null || ads.isEmpty()) {
                    Logger.d(TAG, "on FeedAdLoaded: ad is null!");
                    return;
                }
                Bundle extras = new Bundle();
                extras.putString("slot_id","901279712");
                extras.putInt("ad_count",ads.size());
                AppLogNewUtils.onEventV3Bundle("wang_memg_ad_load_succ",extras);
                for (int i = 0; i < ads.size(); i++) {
                    TTFeedAd ad = ads.get(i);
                    if (TTWangMengAdManager.isValid(ad)) {
                        bindDownloadListener(ad);
                        mTTFeedAds.add(ad);
                    }
                }
            }

            // A failed request adds nothing to the cache and is reported with its code and
            // message.
            public void onError(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, 33586, new Class[]{Integer.TYPE, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, 33586, new Class[]{Integer.TYPE, String.class}, void.class);
                    return;
                }
                Bundle extras = new Bundle();
                extras.putString("slot_id","901279712");
                extras.putString("code",String.valueOf(code));
                extras.putString("message",message);
                AppLogNewUtils.onEventV3Bundle("wang_memg_ad_load_failed",extras);
                Logger.d(TAG, "onError() called with: code = [" + code + "], message = [" + message + "]");
            }
        };

        adNative.loadFeedAd(adSlot, adListener);
    }

}

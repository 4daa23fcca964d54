/*
 * Keeps a process-wide queue of self-rendered feed ads for the detail-page bottom slot. getAd
 * serves the head of the shared list and calls loadAd when one or no ads remain. loadAd requests
 * up to three ads, drops any that fail TTWangMengAdManager.isValid, binds download listeners to
 * the rest and appends them. There is no completion callback: a failure is only reported as an
 * event and logged, and a getAd that triggers a load returns only ads that are already cached.
 */
package com.ss.android.ad.wangmeng;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.common.utility.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.ArrayList;
import java.util.List;

public class WangmengDetailBottomAdHelper extends WangmengBaseAdHelper {
    private static final String TAG = "WMDBAdHelper";
    private static WangmengDetailBottomAdHelper sInst;
    /**
     * FIFO cache whose head is served next, filled by the feed listener and drained by getAd.
     */
    private List<TTFeedAd> mTTFeedAds = new ArrayList<>();

    /**
     * Double-checked locking creates one shared instance the first time it is requested.
     */
    public static WangmengDetailBottomAdHelper inst() {
        if (sInst == null) {
            synchronized (WangmengDetailBottomAdHelper.class) {
                if (sInst == null) {
                    sInst = new WangmengDetailBottomAdHelper();
                }
            }
        }
        return sInst;
    }

    private WangmengDetailBottomAdHelper() {
    }

    public TTFeedAd getAd(Context context) {
        // Removes by default, so successive calls get different ads.
        return getAd(context, true);
    }

    public TTFeedAd getAd(Context context, boolean shouldRemove) {
        // Refill threshold: at one or zero cached ads, a load for three more starts before this
        // call serves from what is cached.
        if (mTTFeedAds.size() <= 1) {
            loadAd(context);
        }
        if (mTTFeedAds.isEmpty()) {
            return null;
        }

        // Peeking with shouldRemove false returns the same head ad again on the next call.
        if (shouldRemove) {
            return mTTFeedAds.remove(0);
        } else {
            return mTTFeedAds.get(0);
        }
    }

    public void loadAd(Context context) {
        // No request is made when the setting is off or context is null.
        if (!AppData.inst().getAppSettings().isUseWangMengAd() || context == null) {
            return;
        }
        final String codeId = "901279221";
        TTAdNative adNativeLoader = TTWangMengAdManager.getInstance(context.getApplicationContext()).createAdNative(context);
        // Feed ads need no express view size; only the image size, deep link support and an ad
        // count of three are set.
        adNativeLoader.loadFeedAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // Failure events carry the slot id, the code as a string and the message.
                Bundle bundle = new Bundle();
                bundle.putString("slot_id", codeId);
                bundle.putString("code", String.valueOf(code));
                bundle.putString("message", message);
                AppLogNewUtils.onEventV3Bundle("wang_memg_ad_load_failed", bundle);

                Logger.d(TAG, "onError() called with: code = [" + code + "], message = [" + message + "]");
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                Logger.d(TAG, "onFeedAdLoad() called with: ads = [" + ads + "]");
                // An empty or null result leaves the cache unchanged.
                if (ads == null || ads.isEmpty()) {
                    Logger.d(TAG, "on FeedAdLoaded: ad is null!");
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("slot_id", codeId);
                bundle.putInt("ad_size", ads.size());
                AppLogNewUtils.onEventV3Bundle("wang_memg_ad_load_succ", bundle);

                for (int i = 0; i < ads.size(); i++) {
                    TTFeedAd ttFeedAd = ads.get(i);
                    // Ads rejected by isValid are skipped, so the cache can grow by fewer than the
                    // returned count.
                    if (!TTWangMengAdManager.isValid(ttFeedAd)) {
                        continue;
                    }

                    // The download listener is bound before the ad becomes visible to getAd.
                    bindDownloadListener(ttFeedAd);
                    mTTFeedAds.add(ttFeedAd);
                }
            }
        });
    }

}

/*
 * Keeps a process-wide queue of self-rendered feed ads for the detail-page related slot. getAd
 * serves the head of the shared list. When one or no ads remain, it schedules loadAd on the main
 * looper 600 ms later instead of loading at once. loadAd requests up to three ads, skips any that
 * fail TTWangMengAdManager.isValid, binds download listeners to the rest and appends them. A getAd
 * call therefore never sees ads from the load it triggers.
 */
package com.ss.android.ad.wangmeng;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.ArrayList;
import java.util.List;

public class WangmengDetailRelateAdHelper extends WangmengBaseAdHelper {
    private static final String TAG = "WMDRAdHelper";
    private static WangmengDetailRelateAdHelper sInst;
    /**
     * FIFO cache shared by getAd and the feed listener, with index 0 served next.
     */
    private List<TTFeedAd> mTTFeedAds = new ArrayList<>();

    /**
     * Double-checked locking yields a single shared instance.
     */
    public static WangmengDetailRelateAdHelper inst() {
        if (sInst == null) {
            synchronized (WangmengDetailRelateAdHelper.class) {
                if (sInst == null) {
                    sInst = new WangmengDetailRelateAdHelper();
                }
            }
        }
        return sInst;
    }

    private WangmengDetailRelateAdHelper() {
    }

    public TTFeedAd getAd(Context context) {
        // Removes by default, so each call consumes one cached ad.
        return getAd(context, true);
    }

    public TTFeedAd getAd(final Context context, boolean shouldRemove) {
        if (mTTFeedAds.size() <= 1) {
            // The load is posted to the main looper, so it runs on the main thread 600 ms later
            // whatever thread called getAd. Each qualifying call posts its own load, so two quick
            // calls at one ad left schedule two loads.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "run: delay loadAd" );
                    loadAd(context);
                }
            }, 600);
        }
        // Reads the cache at once, without waiting for the delayed load, so an empty cache gives
        // null here.
        if (mTTFeedAds.isEmpty()) {
            return null;
        }

        // shouldRemove false leaves the ad at the head, so it is returned again next time.
        if (shouldRemove) {
            return mTTFeedAds.remove(0);
        } else {
            return mTTFeedAds.get(0);
        }
    }

    public void loadAd(Context context) {
        // Also guards the delayed call: if the setting was turned off within the 600 ms, nothing
        // is requested.
        if (!AppData.inst().getAppSettings().isUseWangMengAd() || context == null) {
            return;
        }
        final String codeId = "901279646";
        TTAdNative adNativeLoader = TTWangMengAdManager.getInstance(context.getApplicationContext()).createAdNative(context);
        // Requests up to three feed ads with a 640x320 accepted image size and deep links allowed.
        adNativeLoader.loadFeedAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors only produce the failure event and a log line, and the cache is left as
                // it was.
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
                if (ads == null || ads.isEmpty()) {
                    Logger.d(TAG, "on FeedAdLoaded: ad is null!");
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("slot_id", codeId);
                // The success event records the returned count under ad_count, counting ads before
                // the isValid filter.
                bundle.putInt("ad_count", ads.size());
                AppLogNewUtils.onEventV3Bundle("wang_memg_ad_load_succ", bundle);

                for (int i = 0; i < ads.size(); i++) {
                    TTFeedAd ttFeedAd = ads.get(i);
                    // Invalid ads are dropped, and the valid ones get download listeners before
                    // they are queued.
                    if (!TTWangMengAdManager.isValid(ttFeedAd)) {
                        continue;
                    }

                    bindDownloadListener(ttFeedAd);
                    mTTFeedAds.add(ttFeedAd);
                }
            }
        });
    }

}

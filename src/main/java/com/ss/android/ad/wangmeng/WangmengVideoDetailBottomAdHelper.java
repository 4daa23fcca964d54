/*
 * Holds a first-in, first-out cache of feed ads for one slot, refilled from the ad SDK when it
 * runs low. getAd triggers an asynchronous loadAd when one ad or fewer is cached and answers from
 * the cache as it stands. The load callback later keeps only ads accepted by
 * TTWangMengAdManager.isValid. It passes each one to the inherited bindDownloadListener before
 * appending it. Successful and failed loads are both sent as app log events tagged with the slot
 * id.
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

public class WangmengVideoDetailBottomAdHelper extends WangmengBaseAdHelper{
    /**
     * Consulted by PatchProxy.isSupport at each method entry; when it reports a patch,
     * accessDispatch runs that instead and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "WangmengVideoDetailBottomAdHelper";

    private static WangmengVideoDetailBottomAdHelper sInst;

    /**
     * Builds the shared instance once on first call. Later calls skip the lock, and the inner null
     * check stops a second instance when two threads race past the outer one.
     */
    public static WangmengVideoDetailBottomAdHelper inst(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33588, new Class[0], WangmengVideoDetailBottomAdHelper.class)) {
            return (WangmengVideoDetailBottomAdHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33588, new Class[0], WangmengVideoDetailBottomAdHelper.class);
        } else {
            if(sInst == null){
                synchronized (WangmengVideoDetailBottomAdHelper.class){
                    if(sInst == null){
                        sInst = new WangmengVideoDetailBottomAdHelper();
                    }
                }
            }
            return sInst;
        }
    }

    /**
     * Shared cache: the load callback adds at the tail, and getAd serves from index 0.
     */
    private List<TTFeedAd> mTTFeedAds = new ArrayList<>();

    private WangmengVideoDetailBottomAdHelper(){}

    /**
     * Removing form of getAd: the ad handed back is dropped from the cache.
     */
    public TTFeedAd getAd(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33589, new Class[]{Context.class}, TTFeedAd.class)) {
            return (TTFeedAd) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33589, new Class[]{Context.class}, TTFeedAd.class);
        } else {
            return getAd(context, true);
        }
    }

    /**
     * Yields the oldest cached ad, taking it out when remove is true, or null when the cache is
     * empty. Because loadAd only starts a request, a refill triggered here never affects this
     * call's result. An empty cache yields null now, and an ad may be ready on a later call.
     */
    public TTFeedAd getAd(Context context, boolean remove){
        if (PatchProxy.isSupport(new Object[]{context, new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33590, new Class[]{Context.class, Boolean.TYPE}, TTFeedAd.class)) {
            return (TTFeedAd) PatchProxy.accessDispatch(new Object[]{context, new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33590, new Class[]{Context.class, Boolean.TYPE}, TTFeedAd.class);
        } else {
            Logger.d(TAG,"getAd..");
            if(mTTFeedAds.size() <= 1){
                loadAd(context);
            }
            if(!mTTFeedAds.isEmpty()){
                if(remove){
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
     * Requests three feed ads with 640x320 images and returns immediately; results come back
     * through adListener. No request is made when isUseWangMengAd() is false or context is null.
     */
    public void loadAd(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33591, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33591, new Class[]{Context.class}, void.class);
            return;
        }
        if(!AppData.inst().getAppSettings().isUseWangMengAd() || context == null) {
            return;
        }
        TTAdNative adNative = TTWangMengAdManager.getInstance(context.getApplicationContext()).createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("901279224")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build();
        //feed流监听
        TTAdNative.FeedAdListener adListener = new TTAdNative.FeedAdListener() {
            // A null or empty batch is only logged, with no success event and no change to the
            // cache. Otherwise the full batch size goes under ad_size before filtering. Each ad
            // that passes isValid is then bound and appended in arrival order.
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (PatchProxy.isSupport(new Object[]{ads}, this, changeQuickRedirect, false, 33593, new Class[]{List.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{ads}, this, changeQuickRedirect, false, 33593, new Class[]{List.class}, void.class);
                    return;
                }
                Logger.d(TAG, "onFeedAdLoad() called with: ads = [" + ads + "]");
                if(ads == null || ads.isEmpty()){
                    Logger.d(TAG,"on FeedAdLoaded: ad is null!");
                    return;
                }
                Bundle extras = new Bundle();
                extras.putString("slot_id","901279224");
                extras.putInt("ad_size",ads.size());
                AppLogNewUtils.onEventV3Bundle("wang_memg_ad_load_succ",extras);
                for (int i = 0; i < ads.size(); i++) {
                    TTFeedAd ad = ads.get(i);
                    if(TTWangMengAdManager.isValid(ad)){
                        bindDownloadListener(ad);
                        mTTFeedAds.add(ad);
                    }
                }
            }

            // On failure, nothing is cached; the error code and message are sent as a load-failed
            // event and logged.
            public void onError(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, 33592, new Class[]{Integer.TYPE, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, 33592, new Class[]{Integer.TYPE, String.class}, void.class);
                    return;
                }
                Bundle extras = new Bundle();
                extras.putString("slot_id","901279224");
                extras.putString("code",String.valueOf(code));
                extras.putString("message",message);
                AppLogNewUtils.onEventV3Bundle("wang_memg_ad_load_failed",extras);
                Logger.d(TAG, "onError() called with: code = [" + code + "], message = [" + message + "]");
            }
        };

        adNative.loadFeedAd(adSlot,adListener);
    }
}

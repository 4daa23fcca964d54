/*
 * Keeps a first-in, first-out cache of express-template ads for one slot and refills it from the
 * ad SDK on demand. Callers take ads through getAd, which starts an asynchronous loadAd whenever
 * one ad or fewer remains and then answers from whatever is already cached. The loadAd callback
 * appends each returned ad, attaches interaction callbacks and starts rendering it. A successful
 * render then passes the ad to the inherited bindDownloadListener. Load success and failure are
 * reported as app log events carrying the slot id.
 */
package com.ss.android.ad.wangmeng;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.ArrayList;
import java.util.List;

public class WangmengDetailRelateExpressAdHelper extends WangmengBaseAdHelper {
    /**
     * Passed to the PatchProxy.isSupport check at the top of each method below; when that check
     * succeeds, PatchProxy.accessDispatch serves the call and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "WMDRAdExHelper";

    private static WangmengDetailRelateExpressAdHelper sInst;

    /**
     * Returns the single shared instance, creating it on first use. The lock is taken only while
     * no instance exists, and the second null check inside it keeps two threads that both saw null
     * from creating two instances.
     */
    public static WangmengDetailRelateExpressAdHelper inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33571, new Class[0], WangmengDetailRelateExpressAdHelper.class)) {
            return (WangmengDetailRelateExpressAdHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33571, new Class[0], WangmengDetailRelateExpressAdHelper.class);
        } else {
            if (sInst == null) {
                synchronized (WangmengDetailRelateExpressAdHelper.class) {
                    if (sInst == null) {
                        sInst = new WangmengDetailRelateExpressAdHelper();
                    }
                }
            }
            return sInst;
        }
    }

    /**
     * Ads waiting to be handed out, oldest first: the load callback appends at the end and getAd
     * reads or removes index 0. Every caller of the singleton shares this list.
     */
    private List<TTNativeExpressAd> mTTFeedAds = new ArrayList<>();

    private WangmengDetailRelateExpressAdHelper() {

    }

    /**
     * Same as getAd(context, true), so the returned ad is taken out of the cache.
     */
    public TTNativeExpressAd getAd(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33572, new Class[]{Context.class}, TTNativeExpressAd.class)) {
            return (TTNativeExpressAd) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33572, new Class[]{Context.class}, TTNativeExpressAd.class);
        } else {
            return getAd(context, true);
        }
    }

    /**
     * Returns the oldest cached ad, removing it when remove is true and only peeking otherwise, or
     * null when the cache is empty. The refill at one ad or fewer is asynchronous, so it never
     * fills the cache for this same call. With one ad cached, the call starts a load and returns
     * that ad, leaving the cache empty until the callback adds the new batch. With none cached, it
     * starts a load and returns null. Each peek made while one ad or fewer is cached also issues a
     * request.
     */
    public TTNativeExpressAd getAd(Context context, boolean remove) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33573, new Class[]{Context.class, Boolean.TYPE}, TTNativeExpressAd.class)) {
            return (TTNativeExpressAd) PatchProxy.accessDispatch(new Object[]{context, new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33573, new Class[]{Context.class, Boolean.TYPE}, TTNativeExpressAd.class);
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
     * Starts a request for three express ads and returns at once; results arrive later through
     * adListener. Nothing is requested while isUseWangMengAd() is false or context is null, and
     * getAd then serves only what is already cached.
     */
    public void loadAd(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33574, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33574, new Class[]{Context.class}, void.class);
            return;
        }
        if (!AppData.inst().getAppSettings().isUseWangMengAd() || context == null) {
            return;
        }
        // The manager is looked up with the application context, while the caller's own context is
        // the one handed to createAdNative.
        TTAdNative adNative = TTWangMengAdManager.getInstance(context.getApplicationContext()).createAdNative(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //屏幕宽度（像素）
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // dp
        float widthPx = (int) (metrics.widthPixels / metrics.density);
        // The express view is asked to be 30 dp narrower than the screen, so the 392 dp example
        // requests a width of 362.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("901279075")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setExpressViewAcceptedSize(widthPx - 30, 0)
                .setAdCount(3)
                .build();
        //feed流监听
        TTAdNative.NativeExpressAdListener adListener = new TTAdNative.NativeExpressAdListener() {
            // A null or empty batch is only logged: no success event is sent and the cache is
            // unchanged. Otherwise the success event records the batch size under ad_size. Each ad
            // is then appended in order with no validity filter and handed to bindActionListener,
            // so it enters the cache before render() is called on it.
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (PatchProxy.isSupport(new Object[]{ads}, this, changeQuickRedirect, false, 33577, new Class[]{List.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{ads}, this, changeQuickRedirect, false, 33577, new Class[]{List.class}, void.class);
                    return;
                }
                Logger.d(TAG, "onFeedAdLoad() called with: ads = [" + ads + "]");
                if (ads == null || ads.isEmpty()) {
                    Logger.d(TAG, "on FeedAdLoaded: ad is null!");
                    return;
                }
                Bundle extras = new Bundle();
                extras.putString("slot_id","901279075");
                extras.putInt("ad_size",ads.size());
                AppLogNewUtils.onEventV3Bundle("wang_memg_ad_load_succ",extras);
                for (int i = 0; i < ads.size(); i++) {
                    TTNativeExpressAd ad = ads.get(i);
                    mTTFeedAds.add(ad);
                    bindActionListener(ad);
                }
            }

            // A failed request adds nothing to the cache; its code and message are logged and sent
            // as a load-failed event with the slot id.
            public void onError(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, 33576, new Class[]{Integer.TYPE, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, 33576, new Class[]{Integer.TYPE, String.class}, void.class);
                    return;
                }
                Logger.d(TAG, "onError() called with: code = [" + code + "], message = [" + message + "]");
                Bundle extras = new Bundle();
                extras.putString("slot_id","901279075");
                extras.putString("code",String.valueOf(code));
                extras.putString("message",message);
                AppLogNewUtils.onEventV3Bundle("wang_memg_ad_load_failed",extras);
            }
        };

        adNative.loadNativeExpressAd(adSlot, adListener);

    }

    /**
     * Attaches click, show and render callbacks to one ad and then starts its render; a null ad is
     * skipped. The listener is set before render() so that the render outcome callbacks reach it.
     */
    private void bindActionListener(TTNativeExpressAd ttFeedAd) {
        if (PatchProxy.isSupport(new Object[]{ttFeedAd}, this, changeQuickRedirect, false, 33575, new Class[]{TTNativeExpressAd.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ttFeedAd}, this, changeQuickRedirect, false, 33575, new Class[]{TTNativeExpressAd.class}, void.class);
            return;
        }
        if (ttFeedAd == null) {
            return;
        }
        TTNativeExpressAd.ExpressAdInteractionListener interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 33578, new Class[]{View.class, Integer.TYPE}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 33578, new Class[]{View.class, Integer.TYPE}, void.class);
                    return;
                }
                // Clicks and shows both go to TTWangMengAdManager.logAdEvent tagged with this
                // helper's TAG; the extra local message is written only when Logger.debug() is
                // true.
                TTWangMengAdManager.logAdEvent(ttFeedAd, TAG, "onAdClicked");
                if (ttFeedAd != null) {
                    if (Logger.debug()) {
                        Logger.d(TAG, "广告被点击");
                    }
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 33579, new Class[]{View.class, Integer.TYPE}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 33579, new Class[]{View.class, Integer.TYPE}, void.class);
                    return;
                }
                TTWangMengAdManager.logAdEvent(ttFeedAd, TAG, "onAdShow");
                if (ttFeedAd != null) {
                    if (Logger.debug()) {
                        Logger.d(TAG, "广告展示");
                    }
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (PatchProxy.isSupport(new Object[]{view, msg, new Integer(code)}, this, changeQuickRedirect, false, 33580, new Class[]{View.class, String.class, Integer.TYPE}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, msg, new Integer(code)}, this, changeQuickRedirect, false, 33580, new Class[]{View.class, String.class, Integer.TYPE}, void.class);
                    return;
                }
                // A failed render is only logged; the ad is not removed from the cache here.
                Logger.d(TAG, "onRenderFail:" + msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (PatchProxy.isSupport(new Object[]{view, new Float(width), new Float(height)}, this, changeQuickRedirect, false, 33581, new Class[]{View.class, Float.TYPE, Float.TYPE}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Float(width), new Float(height)}, this, changeQuickRedirect, false, 33581, new Class[]{View.class, Float.TYPE, Float.TYPE}, void.class);
                    return;
                }
                Logger.d(TAG, "onRenderSuccess: width:" + width + " height:" + height);
                // Only a successfully rendered ad is passed to the inherited bindDownloadListener;
                // an ad whose render fails never reaches it.
                bindDownloadListener(ttFeedAd);
            }
        };
        ttFeedAd.setExpressInteractionListener(interactionListener);
        ttFeedAd.render();
    }

}

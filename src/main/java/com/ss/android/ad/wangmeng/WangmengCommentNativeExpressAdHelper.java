/*
 * Keeps a process-wide queue of template-rendered express ads for the area below comments, so ads
 * can be preloaded and handed out one at a time. getAd serves from the head of the shared
 * mTTFeedAds list and starts loadAd whenever one or no ads remain. loadAd asks the SDK for up to
 * three ads sized to the screen width; its listener appends each returned ad, attaches interaction
 * listeners and renders it through binActionListener, then calls the optional LoadAdCallback.
 * getAd reads the list right after starting a load, so it returns only ads that are already cached
 * and may return null.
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
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论下方的信息流模版广告
 * <p>
 * 支持预加载和缓存逻辑
 */
public class WangmengCommentNativeExpressAdHelper extends WangmengBaseAdHelper {
    private static final String TAG = "WMNEAdHelper";
    /**
     * Lazily created singleton, shared by every caller so they all draw from one cache.
     */
    private static WangmengCommentNativeExpressAdHelper sInst;
    /**
     * FIFO cache in which index 0 is served next; the SDK listener appends to it and getAd drains
     * it.
     */
    private List<TTNativeExpressAd> mTTFeedAds = new ArrayList<>();

    /**
     * Double-checked locking: the lock is taken only while sInst is still null, and the second
     * check stops a second instance when two threads race past the first check.
     */
    public static WangmengCommentNativeExpressAdHelper inst() {
        if (sInst == null) {
            synchronized (WangmengCommentNativeExpressAdHelper.class) {
                if (sInst == null) {
                    sInst = new WangmengCommentNativeExpressAdHelper();
                }
            }
        }
        return sInst;
    }

    /**
     * Private so that inst() is the only way to get an instance.
     */
    private WangmengCommentNativeExpressAdHelper() {
    }

    public TTNativeExpressAd getAd(Context context) {
        // Removes by default, so each call hands out a different cached ad.
        return getAd(context, true);
    }

    /**
     * shouldRemove 决定是否从 mTTFeedAds 中移除所获得的广告
     */
    public TTNativeExpressAd getAd(Context context, boolean shouldRemove) {
        Logger.d(TAG, "getAd..");
        // Refills before serving. For example, with one ad left, a load for three more starts and
        // that last ad is still returned now.
        if (mTTFeedAds.size() <= 1) {
            loadAd(context);
        }

        if (mTTFeedAds.isEmpty()) {
            return null;
        }

        // With shouldRemove false the head stays in the list, so the next call returns the same ad
        // again.
        if (shouldRemove) {
            return mTTFeedAds.remove(0);
        } else {
            return mTTFeedAds.get(0);
        }
    }

    public void loadAd(Context context) {
        loadAd(context, null);
    }

    public void loadAd(Context context, final LoadAdCallback loadAdCallback) {
        // Returns without calling loadAdCallback when the setting is off or context is null.
        if (!AppData.inst().getAppSettings().isUseWangMengAd() || context == null) {
            return;
        }
        final String codeId = "901279127"; //评论下面信息流样式，模板渲染
        TTAdNative adNativeLoader = TTWangMengAdManager.getInstance(context.getApplicationContext()).createAdNative(context);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        // For example, 1080 px at density 3.0 gives (int) 360 - 20 = 340 dp of express view width.
        int width = dm.widthPixels;
        float density = dm.density;

        // screen width in dp, minus a 20dp margin; height 0 lets the SDK choose
        float expressViewWidth = ((int) (width / density)) - 20;
        float expressViewHeight = 0;

        // Requests up to three ads for this slot, with deep links allowed and a 640x320 accepted
        // image size.
        adNativeLoader.loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdCount(3)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d(TAG, "onError() called with: code = [" + code + "], message = [" + message + "]");
                // A failure is reported as a load-failed event carrying the slot id, the error
                // code and the message, and then the callback still fires.
                Bundle bundle = new Bundle();
                bundle.putString("slot_id", codeId);
                bundle.putString("code", String.valueOf(code));
                bundle.putString("message", message);
                AppLogNewUtils.onEventV3Bundle("wang_memg_ad_load_failed", bundle);

                if (loadAdCallback != null) {
                    loadAdCallback.onFinish();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger.d(TAG, "onFeedAdLoad() called with: ads = [" + ads + "]");
                // A null or empty result ends here, without the success event and without the
                // callback.
                if (ads == null || ads.isEmpty()) {
                    Logger.d(TAG, "on FeedAdLoaded: ad is null!");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("slot_id", codeId);
                bundle.putInt("ad_size", ads.size());
                AppLogNewUtils.onEventV3Bundle("wang_memg_ad_load_succ", bundle);

                // Every returned ad is appended and rendered, and the callback fires only after
                // all of them are queued.
                for (int i = 0; i < ads.size(); i++) {
                    TTNativeExpressAd ttFeedAd = ads.get(i);
                    mTTFeedAds.add(ttFeedAd);
                    binActionListener(ttFeedAd);
                }
                if (loadAdCallback != null) {
                    loadAdCallback.onFinish();
                }
            }
        });
    }

    /**
     * The listener is attached before render() is called, so the render callbacks below go to it.
     */
    private void binActionListener(final TTNativeExpressAd ttFeedAd) {
        if (ttFeedAd == null) {
            return;
        }
        ttFeedAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Click and show events are forwarded to logAdEvent under this helper's TAG.
                TTWangMengAdManager.logAdEvent(ttFeedAd, TAG, "onAdClicked");
                if (ttFeedAd != null && Logger.debug()) Logger.d(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                TTWangMengAdManager.logAdEvent(ttFeedAd, TAG, "onAdShow");
                if (ttFeedAd != null && Logger.debug()) Logger.d(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A failed render is only logged, and the ad stays in the cache.
                Logger.d(TAG, "onRenderFail:" + msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.d(TAG, "onRenderSuccess: width:" + width + " height:" + height);
                // bindDownloadListener runs only once the ad has rendered successfully.
                bindDownloadListener(ttFeedAd);
            }
        });
        ttFeedAd.render();
    }

    /**
     * Lets a caller learn when a load attempt has finished, after an SDK error or after the loaded
     * ads were queued.
     */
    public interface LoadAdCallback {
        void onFinish();
    }
}

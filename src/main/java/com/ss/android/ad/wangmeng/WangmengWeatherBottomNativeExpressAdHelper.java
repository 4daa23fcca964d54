/*
 * Keeps a queue of banner express ads for the bottom of the weather page. loadAd asks the ad SDK
 * for one ad at a fixed 320 by 50 accepted size. Each ad that arrives is appended to mTTFeedAds,
 * given an interaction listener and rendered, and getAd hands ads out from the front of that
 * queue. The list is the shared state: the load listener fills it, getAd drains it and a render
 * failure prunes it. getAd starts a refill itself when one ad or none is left, so callers need not
 * call loadAd first.
 */
package com.ss.android.ad.wangmeng;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气页底部广告
 */
public class WangmengWeatherBottomNativeExpressAdHelper extends WangmengBaseAdHelper {
    /**
     * Tag for this helper's log lines and for the events passed to logAdEvent; getAd writes the
     * same text as a literal.
     */
    private static final String TAG = "WMNEAdHelper";

    /**
     * Checked by PatchProxy.isSupport at the top of each method. When it reports a redirect, the
     * call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Queue of loaded ads, oldest first. Only the load listener appends to it, getAd takes from
     * index 0, and onRenderFail removes a failed ad wherever it sits.
     */
    private List<TTNativeExpressAd> mTTFeedAds = new ArrayList<>();

    private static WangmengWeatherBottomNativeExpressAdHelper sInst;

    /**
     * Returns the shared helper, creating it on first use. The null check is repeated inside the
     * class lock so that a thread that waited on the lock does not build a second instance.
     */
    public static WangmengWeatherBottomNativeExpressAdHelper inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33594, new Class[0], WangmengWeatherBottomNativeExpressAdHelper.class)) {
            return (WangmengWeatherBottomNativeExpressAdHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33594, new Class[0], WangmengWeatherBottomNativeExpressAdHelper.class);
        } else if (sInst == null) {
            synchronized (WangmengWeatherBottomNativeExpressAdHelper.class) {
                if (sInst == null) {
                    sInst = new WangmengWeatherBottomNativeExpressAdHelper();
                }
            }
        }
        return sInst;
    }

    /**
     * Private, so instances come only from inst().
     */
    private WangmengWeatherBottomNativeExpressAdHelper() {
    }

    /**
     * Takes the next ad out of the queue, exactly as getAd(context, true) does.
     */
    public TTNativeExpressAd getAd(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33595, new Class[]{Context.class}, TTNativeExpressAd.class)) {
            return (TTNativeExpressAd) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33595, new Class[]{Context.class}, TTNativeExpressAd.class);
        }
        return getAd(context, true);
    }

    /**
     * Returns the front ad, or null when the queue is empty. The remove flag chooses between
     * taking the ad out and only peeking at it.
     */
    public TTNativeExpressAd getAd(Context context, boolean remove) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33596, new Class[]{Context.class, Boolean.TYPE}, TTNativeExpressAd.class)) {
            return (TTNativeExpressAd) PatchProxy.accessDispatch(new Object[]{context, new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33596, new Class[]{Context.class, Boolean.TYPE}, TTNativeExpressAd.class);
        }
        Logger.d("WMNEAdHelper", "getAd..");
        // 如果mTTFeedAds本来没广告的话会在这里先加载再判断是不是为空
        if (mTTFeedAds.size() <= 1) {
            loadAd(context);
        }

        if (mTTFeedAds.isEmpty()) {
            return null;
        }
        // true hands the ad over and drops it from the queue; false leaves it at index 0, so the
        // next getAd returns the same ad.
        if (remove) {
            return mTTFeedAds.remove(0);
        } else {
            return mTTFeedAds.get(0);
        }
    }

    /**
     * Starts a load with no callback, as getAd does when it refills.
     */
    public void loadAd(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33597, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33597, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        loadAd(context, null);
    }

    /**
     * Requests one ad and, on delivery, queues and renders it; loadAdCallback later receives each
     * rendered view. Nothing is requested, and the callback never runs, when the app settings turn
     * these ads off or context is null.
     */
    public void loadAd(final Context context, final LoadAdCallback loadAdCallback) {
        if (PatchProxy.isSupport(new Object[]{context, loadAdCallback}, this, changeQuickRedirect, false, 33598, new Class[]{Context.class, LoadAdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, loadAdCallback}, this, changeQuickRedirect, false, 33598, new Class[]{Context.class, LoadAdCallback.class}, Void.TYPE);
            return;
        }
        if (!AppData.inst().getAppSettings().isUseWangMengAd() || context == null) {
            return;
        }
        // The manager is fetched with the application context, while createAdNative gets the
        // caller's context.
        TTAdNative mTTAdNative = TTWangMengAdManager.getInstance(context.getApplicationContext()).createAdNative(context);
        //创建广告请求参数AdSlot
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int expressViewWidth = dm.widthPixels;
        float density = dm.density;
        // The slot asks for one ad and allows deep links. It states a 640 by 320 image size and a
        // fixed 320 by 50 express view size, whatever the screen metrics read above.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945399018")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setExpressViewAcceptedSize(320f, 50)
                .setAdCount(1)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 33600, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 33600, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // A failed request is only logged. No ad is queued and loadAdCallback is not
                // called, so a caller waiting on it hears nothing.
                Logger.d(TAG, "onError() called with: code = [" + code + "], message = [" + message + "]");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (PatchProxy.isSupport(new Object[]{ads}, this, changeQuickRedirect, false, 33601, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ads}, this, changeQuickRedirect, false, 33601, new Class[]{List.class}, Void.TYPE);
                    return;
                }
                Logger.d(TAG, "onFeedAdLoad() called with: ads = [" + ads + "]");
                // Each ad is queued before its listener is set and its render starts, so getAd can
                // return an ad whose render is still running or later fails.
                if ((ads != null) && (!ads.isEmpty())) {
                    for (int i = 0; i < ads.size(); i++) {
                        TTNativeExpressAd ad = ads.get(i);
                        mTTFeedAds.add(ad);
                        binActionListener(ad, loadAdCallback, context.getApplicationContext());
                    }
                } else {
                    Logger.d(TAG, "on FeedAdLoaded: ad is null!");
                }
            }
        });
    }

    /**
     * Attaches the click, show and render listener to one ad, then starts its render. The listener
     * holds on to the ad, the callback and the application context.
     */
    private void binActionListener(TTNativeExpressAd ttFeedAd, final LoadAdCallback loadAdCallback , final Context context) {
        if (PatchProxy.isSupport(new Object[]{ttFeedAd, loadAdCallback, context}, this, changeQuickRedirect, false, 33599, new Class[]{TTNativeExpressAd.class, LoadAdCallback.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ttFeedAd, loadAdCallback, context}, this, changeQuickRedirect, false, 33599, new Class[]{TTNativeExpressAd.class, LoadAdCallback.class, Context.class}, Void.TYPE);
            return;
        }
        // A null ad gets no listener and no render.
        if (ttFeedAd == null) {
            return;
        }
        ttFeedAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAdClicked(View view, int type) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 33602, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 33602, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                TTWangMengAdManager.logAdEvent(ttFeedAd, TAG, "onAdClicked");
                if (ttFeedAd != null && Logger.debug()) {
                    Logger.d(TAG, "广告被点击");
                }
                // Only click types 2 and 3 show the third-party-web toast, using the application
                // context of the one passed to loadAd.
                if (type == 2 || type == 3) {
                    ToastUtils.showToast(context, R.string.goto_third_party_web);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 33603, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 33603, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                TTWangMengAdManager.logAdEvent(ttFeedAd, TAG, "onAdShow");
                if (ttFeedAd != null && Logger.debug()) {
                    Logger.d(TAG, "广告展示");
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (PatchProxy.isSupport(new Object[]{view, msg, new Integer(code)}, this, changeQuickRedirect, false, 33604, new Class[]{View.class, String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, msg, new Integer(code)}, this, changeQuickRedirect, false, 33604, new Class[]{View.class, String.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // A render failure logs. The callback never fires for this ad, and the ad
                // leaves the list.
                Logger.d(TAG, "onRenderFail:" + msg + " code:" + code);
                // Removing by object leaves the list unchanged if getAd has already taken this ad
                // out.
                mTTFeedAds.remove(ttFeedAd);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (PatchProxy.isSupport(new Object[]{view, new Float(width), new Float(height)}, this, changeQuickRedirect, false, 33605, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Float(width), new Float(height)}, this, changeQuickRedirect, false, 33605, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE);
                    return;
                }
                Logger.d(TAG, "onRenderSuccess: width:" + width + " height:" + height);
                // Only an ad that rendered gets the base helper's download listener. The caller's
                // callback then receives the rendered view, once for each such ad.
                bindDownloadListener(ttFeedAd);
                if (loadAdCallback != null) {
                    loadAdCallback.onFinish(view);
                }
            }
        });
        // render runs after the listener is set, so onRenderSuccess or onRenderFail reaches it.
        ttFeedAd.render();
    }

    /**
     * Told of each bottom ad view that rendered successfully.
     */
    public interface LoadAdCallback {
        void onFinish(View adView);
    }
}

/*
 * Keeps a queue of native express ads for the middle of the weather page, with the view size taken
 * from the screen width. loadAd requests one ad, appends what arrives to mTTFeedAds, attaches an
 * interaction listener and starts rendering. getAd hands ads out from the front of the queue and
 * starts a refill when one ad or none is left. The list is shared by the load listener that fills
 * it, getAd that drains it and onRenderFail that prunes it. LoadAdCallback here reports only that
 * a request ended, before any render result is known.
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
 * 天气页中部广告
 */
public class WangmengWeatherMiddleNativeExpressAdHelper extends WangmengBaseAdHelper {
    /**
     * Tag for this helper's log lines and for the events passed to logAdEvent.
     */
    private static final String TAG = "wmmiddle";

    /**
     * Checked by PatchProxy.isSupport at the top of each method. When it reports a redirect, the
     * call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Queue of loaded ads, oldest first. The load listener appends, getAd takes from index 0, and
     * onRenderFail removes a failed ad wherever it sits.
     */
    private List<TTNativeExpressAd> mTTFeedAds = new ArrayList<>();

    private static WangmengWeatherMiddleNativeExpressAdHelper sInst;

    /**
     * Returns the shared helper, creating it on first use. The null check is repeated inside the
     * class lock so that a thread that waited does not build a second instance.
     */
    public static WangmengWeatherMiddleNativeExpressAdHelper inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33606, new Class[0], WangmengWeatherMiddleNativeExpressAdHelper.class)) {
            return (WangmengWeatherMiddleNativeExpressAdHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33606, new Class[0], WangmengWeatherMiddleNativeExpressAdHelper.class);
        } else if (sInst == null) {
            synchronized (WangmengWeatherMiddleNativeExpressAdHelper.class) {
                if (sInst == null) {
                    sInst = new WangmengWeatherMiddleNativeExpressAdHelper();
                }
            }
        }
        return sInst;
    }

    /**
     * Private, so instances come only from inst().
     */
    private WangmengWeatherMiddleNativeExpressAdHelper() {
    }

    /**
     * Takes the next ad out of the queue, exactly as getAd(context, true) does.
     */
    public TTNativeExpressAd getAd(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33607, new Class[]{Context.class}, TTNativeExpressAd.class)) {
            return (TTNativeExpressAd) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33607, new Class[]{Context.class}, TTNativeExpressAd.class);
        }
        return getAd(context, true);
    }

    /**
     * Returns the front ad, or null when the queue is empty. The remove flag chooses between
     * taking the ad out and only peeking at it.
     */
    public TTNativeExpressAd getAd(Context context, boolean remove) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33608, new Class[]{Context.class, Boolean.TYPE}, TTNativeExpressAd.class)) {
            return (TTNativeExpressAd) PatchProxy.accessDispatch(new Object[]{context, new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33608, new Class[]{Context.class, Boolean.TYPE}, TTNativeExpressAd.class);
        }
        Logger.d(TAG, "getAd..");
        // 如果mTTFeedAds本来没广告的话会在这里先加载再判断是不是为空
        if (mTTFeedAds.size() <= 1) {
            loadAd(context);
        }

        if (mTTFeedAds.isEmpty()) {
            return null;
        }
        // true drops the ad from the queue; false leaves it at index 0, so the next getAd returns
        // the same ad.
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
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33609, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33609, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        loadAd(context, null);
    }

    /**
     * Requests one ad sized to the screen, then queues and renders what arrives. Nothing is
     * requested, and loadAdCallback never runs, when the app settings turn these ads off or
     * context is null.
     */
    public void loadAd(final Context context, final LoadAdCallback loadAdCallback) {
        if (PatchProxy.isSupport(new Object[]{context, loadAdCallback}, this, changeQuickRedirect, false, 33610, new Class[]{Context.class, LoadAdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, loadAdCallback}, this, changeQuickRedirect, false, 33610, new Class[]{Context.class, LoadAdCallback.class}, Void.TYPE);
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
        // Pixel width divided by density, truncated to an int; the view then asks for 20 less than
        // that, with a width to height ratio of 2.4. Example: 1080 pixels at density 3.0 gives
        // 360, so the request is 340 wide and about 141.7 high.
        int screenWidth = (int) (dm.widthPixels / dm.density);
        int expressViewWidth = screenWidth - 20;
        float expressViewHeight = expressViewWidth / 2.4f;
        // The slot asks for one ad, allows deep links, and states a 640 by 320 image size along
        // with the computed express view size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945398736")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdCount(1)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 33612, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 33612, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                Logger.d(TAG, "onError() called with: code = [" + code + "], message = [" + message + "]");
                // A failed request still ends with onFinish, so a caller waiting on it is released
                // even though nothing was queued.
                if (loadAdCallback != null) {
                    loadAdCallback.onFinish();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (PatchProxy.isSupport(new Object[]{ads}, this, changeQuickRedirect, false, 33613, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ads}, this, changeQuickRedirect, false, 33613, new Class[]{List.class}, Void.TYPE);
                    return;
                }
                Logger.d(TAG, "onFeedAdLoad() called with: ads = [" + ads + "]");
                // onFinish runs after a non-empty batch is queued, before any render result is
                // known. An empty or null batch is only logged, and onFinish does not run.
                if ((ads != null) && (!ads.isEmpty())) {
                    for (int i = 0; i < ads.size(); i++) {
                        TTNativeExpressAd ad = ads.get(i);
                        mTTFeedAds.add(ad);
                        binActionListener(ad, context.getApplicationContext());
                    }
                    if (loadAdCallback != null) {
                        loadAdCallback.onFinish();
                    }
                } else {
                    Logger.d(TAG, "on FeedAdLoaded: ad is null!");
                }
            }
        });
    }

    /**
     * Sets the interaction listener on one ad and starts its render. Nothing here reports the
     * render result back to the caller.
     */
    private void binActionListener(TTNativeExpressAd ttFeedAd, final Context context) {
        if (PatchProxy.isSupport(new Object[]{ttFeedAd, context}, this, changeQuickRedirect, false, 33611, new Class[]{TTNativeExpressAd.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ttFeedAd, context}, this, changeQuickRedirect, false, 33611, new Class[]{TTNativeExpressAd.class, Context.class}, Void.TYPE);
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
                if (PatchProxy.isSupport(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 33614, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 33614, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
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
                if (PatchProxy.isSupport(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 33615, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 33615, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                TTWangMengAdManager.logAdEvent(ttFeedAd, TAG, "onAdShow");
                if (ttFeedAd != null && Logger.debug()) {
                    Logger.d(TAG, "广告展示");
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (PatchProxy.isSupport(new Object[]{view, msg, new Integer(code)}, this, changeQuickRedirect, false, 33616, new Class[]{View.class, String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, msg, new Integer(code)}, this, changeQuickRedirect, false, 33616, new Class[]{View.class, String.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // A render failure logs, and the ad leaves the list.
                Logger.d(TAG, "onRenderFail:" + msg + " code:" + code);
                // Removing by object does nothing if getAd already took this ad out, so a failed
                // ad may already have been handed to a caller.
                mTTFeedAds.remove(ttFeedAd);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (PatchProxy.isSupport(new Object[]{view, new Float(width), new Float(height)}, this, changeQuickRedirect, false, 33617, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Float(width), new Float(height)}, this, changeQuickRedirect, false, 33617, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE);
                    return;
                }
                Logger.d(TAG, "onRenderSuccess: width:" + width + " height:" + height);
                // Only rendered ads get the base helper's download listener; no callback hears
                // about the rendered view.
                bindDownloadListener(ttFeedAd);
            }
        });
        // render runs after the listener is set, so onRenderSuccess or onRenderFail reaches it.
        ttFeedAd.render();
    }

    /**
     * Signals that a load request ended, either after an error or after a non-empty batch was
     * queued; it carries no view.
     */
    public interface LoadAdCallback {
        void onFinish();
    }
}

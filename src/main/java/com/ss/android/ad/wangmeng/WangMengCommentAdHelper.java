/*
 * Keeps a process-wide pool of comment-area feed ads and refills it from the ad SDK
 * asynchronously. Callers take ads through getAd, which calls loadAd when the pool holds at most
 * one ad and no request is running; loadAd then requests feed ads for the comment code id. The
 * callback clears the loading flag and reports the outcome through sendCommentAdRequestEvent. It
 * appends only ads that pass TTWangMengAdManager.isValid, after binding a download listener from
 * the base class. The pool is a copy-on-write list, so getAd can read and remove while callbacks
 * append.
 */
package com.ss.android.ad.wangmeng;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des: 评论区信息流广告位
 */
public class WangMengCommentAdHelper extends WangmengBaseAdHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by inst() under the class lock.
     */
    private static WangMengCommentAdHelper sInst;
    private static final String TAG = "WangMengCommentAdHelper";

    /**
     * True from just before a request until its callback runs; getAd reads it so it does not start
     * a second request while one is outstanding.
     */
    private volatile boolean mAdIsLoading = false;
    /**
     * FIFO pool: callbacks append at the end and getAd takes from index 0, so the oldest valid ad
     * is served first.
     */
    private CopyOnWriteArrayList<TTFeedAd> mTTFeedAds = new CopyOnWriteArrayList<>();


    /**
     * Private, so instances come only from inst().
     */
    private WangMengCommentAdHelper() {

    }

    /**
     * Lazy singleton; the second null test under the lock stops two racing threads from each
     * creating an instance.
     */
    public static WangMengCommentAdHelper inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33528, new Class[0], WangMengCommentAdHelper.class)) {
            return (WangMengCommentAdHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33528, new Class[0], WangMengCommentAdHelper.class);
        }

        if (sInst == null) {
            synchronized (WangMengCommentAdHelper.class) {
                if (sInst == null) {
                    sInst = new WangMengCommentAdHelper();
                }
            }
        }
        return sInst;
    }

    public TTFeedAd getAd(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33529, new Class[]{Context.class}, TTFeedAd.class)) {
            return (TTFeedAd) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33529, new Class[]{Context.class}, TTFeedAd.class);
        }

        // Defaults to consuming the head ad.
        return getAd(context, true);
    }

    public TTFeedAd getAd(Context context, boolean isRemove) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte((byte) (isRemove ? 1 : 0))}, this, changeQuickRedirect, false, 33530, new Class[]{Context.class, Boolean.TYPE}, TTFeedAd.class)) {
            return (TTFeedAd) PatchProxy.accessDispatch(new Object[]{context, new Byte((byte) (isRemove ? 1 : 0))}, this, changeQuickRedirect, false, 33530, new Class[]{Context.class, Boolean.TYPE}, TTFeedAd.class);
        }

        Logger.d(TAG, "getAd..");

        // A refill starts before the pool is read, but it completes later, so a pool that is empty
        // now still returns null. Example: with one pooled ad and no request running, this call
        // starts a load and returns that ad; a second call made before the callback finds the flag
        // set and the pool empty, and returns null.
        if (mTTFeedAds.size() <= 1 && !mAdIsLoading) {
            loadAd(context);
        }

        if (mTTFeedAds.isEmpty()) {
            return null;
        }
        // True consumes the ad so it is not served twice; false peeks and leaves the ad at the
        // head for the next caller.
        if (isRemove) {
            return mTTFeedAds.remove(0);
        }
        return mTTFeedAds.get(0);

    }

    public void loadAd(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33531, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33531, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        // Returns without doing anything when the setting turns the comment ad off or no context
        // is given; the loading flag is left untouched.
        if (!AppData.inst().getAppSettings().isShowWangMengCommentAd() || context == null) {
            return;
        }
        //创建信息流广告的AdSlot

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TTWangMengAdManager.DETAIL_COMMENT_AD_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(AppData.inst().getAppSettings().getWangMengCommentAdRequestAdNum())
                .build();
        //请求广告，对请求回调的广告作渲染处理
        TTAdManager ttAdManager = TTWangMengAdManager.getInstance(context.getApplicationContext());
        // The manager is obtained with the application context, and the first such call in the
        // process also runs SDK setup; the ad loader itself is built from the caller's context.
        final TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        // Set before the request call, so a callback that runs before it returns still clears it.
        mAdIsLoading = true;
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 33533, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 33533, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                // Clearing the flag lets the next getAd start a new request; a failure adds
                // nothing to the pool.
                mAdIsLoading = false;

                sendCommentAdRequestEvent(false);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (PatchProxy.isSupport(new Object[]{ads}, this, changeQuickRedirect, false, 33534, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ads}, this, changeQuickRedirect, false, 33534, new Class[]{List.class}, Void.TYPE);
                    return;
                }
                mAdIsLoading = false;

                // A null or empty result returns before any event is sent, so it is reported as
                // neither success nor failure.
                if (ads == null || ads.isEmpty()) {
                    return;
                }

                sendCommentAdRequestEvent(true);

                // Ads are checked one at a time: a rejected ad is dropped without a listener, and
                // each accepted ad gets its download listener before it is appended.
                for (int i = 0; i < ads.size(); i++) {
                    TTFeedAd ad = ads.get(i);
                    if (TTWangMengAdManager.isValid(ad)) {
                        bindDownloadListener(ad);
                        mTTFeedAds.add(ad);
                    }
                }

            }
        });
    }

    /**
     * 评论区模块广告请求，1 为请求成功  0 为请求失败
     */
    public void sendCommentAdRequestEvent(boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (isSuccess ? 1 : 0))}, this, changeQuickRedirect, false, 33532, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (isSuccess ? 1 : 0))}, this, changeQuickRedirect, false, 33532, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // A JSON error only prints the stack trace, and the event is then not sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("slot_id", TTWangMengAdManager.DETAIL_COMMENT_AD_ID);
            jsonObject.put("ad_load_success", isSuccess ? 1 : 0);
            jsonObject.put("ad_wang_meng", 1);
            AppLogNewUtils.onEventV3("comment_ad_request", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

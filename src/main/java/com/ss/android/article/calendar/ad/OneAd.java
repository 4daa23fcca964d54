/*
 * Wraps one rewarded-video ad from the TTAdSdk. create turns a JSON options object into an AdSlot
 * and an OneAd with a random id, loadRewardVideo requests the ad asynchronously, and
 * showRewardVideo plays it once it has loaded. Every SDK callback goes to a single
 * AdHub.AdStatusListener as the instance id, an integer event code from the AD_STATUS_EVENT
 * constants and an optional JSONObject payload, so one listener can serve many ads by keying on
 * the id. The loaded ad in mTTRewardVideoAd is the only state that loading and showing share, and
 * showing does nothing until the load callback has stored it.
 */
package com.ss.android.article.calendar.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.calendar.ArticleApplication;

import java.util.Random;

import org.json.JSONObject;

/**
 * Instances come only from create, because the constructor is private, and a null return from
 * create means the options could not be read.
 */
public class OneAd {
    /**
     * Log tag used by every error log in this class, including those inside the anonymous
     * callbacks.
     */
    public static final String TAG = "OneAd";

    /**
     * Static redirect hook checked by the PatchProxy.isSupport guards at the top of most methods;
     * when a guard accepts, PatchProxy.accessDispatch runs in place of the method body, which is
     * then skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor by randId and passed as the first argument of every listener
     * event, so callers can tell which ad an event belongs to.
     */
    private String mId;
    /**
     * Request built by create and reused unchanged by every loadRewardVideo call on this instance.
     */
    private AdSlot mAdSlot;
    /**
     * Created in the constructor from the application context; loadRewardVideo sends its requests
     * through it.
     */
    private TTAdNative mTTAdNative;
    /**
     * Null until onRewardVideoAdLoad runs, and replaced by each later successful load;
     * showRewardVideo checks it before playing.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
    //开发者传入的广告参数对应的key
    public static final String AD_SLOT_KEY_CODE_ID = "codeId";
    /**
     * Option keys read by create; each is optional and is applied to the AdSlot.Builder only when
     * the options object has it.
     */
    public static final String AD_SLOT_KEY_IS_AUTO_PLAY = "isAutoPlay";
    public static final String AD_SLOT_KEY_AD_COUNT = "adCount";
    public static final String AD_SLOT_KEY_IMAGE_ACCEPTED_SIZE = "imageAcceptedSize";
    /**
     * Nested keys inside the imageAcceptedSize object, e.g.
     * {"imageAcceptedSize":{"width":720,"height":1280}} leads to setImageAcceptedSize(720, 1280).
     */
    public static final String AD_SLOT_KEY_IMAGE_ACCEPTED_SIZE_WIDTH = "width";
    public static final String AD_SLOT_KEY_IMAGE_ACCEPTED_SIZE_HEIGHT = "height";
    public static final String AD_SLOT_KEY_EXPRESS_VIEW_ACCEPTED_SIZE = "expressViewAcceptedSize";
    /**
     * Same nested names as the image size, but read from the expressViewAcceptedSize object.
     */
    public static final String AD_SLOT_KEY_EXPRESS_VIEW_ACCEPTED_SIZE_WIDTH = "width";
    public static final String AD_SLOT_KEY_EXPRESS_VIEW_ACCEPTED_SIZE_HEIGHT = "height";
    public static final String AD_SLOT_KEY_SUPPORT_DEEP_LINK = "supportDeepLink";
    public static final String AD_SLOT_KEY_REWARD_NAME = "rewardName";
    public static final String AD_SLOT_KEY_REWARD_AMOUNT = "rewardAmount";
    public static final String AD_SLOT_KEY_USER_ID = "userID";
    public static final String AD_SLOT_KEY_ORIENTATION = "orientation";
    public static final String AD_SLOT_KEY_MEDIA_EXTRA = "mediaExtra";
    public static final String AD_SLOT_KEY_NATIVE_AD_TYPE = "nativeAdType";

    //回调事件类型
    //广告加载完成
    public static final int AD_STATUS_EVENT_ON_AD_LOAD = 1;
    //广告展示
    public static final int AD_STATUS_EVENT_ON_AD_SHOW = 2;
    //广告点击
    public static final int AD_STATUS_EVENT_ON_AD_VIDEO_BAR_CLICK = 3;
    //广告关闭
    public static final int AD_STATUS_EVENT_ON_AD_CLOSE = 4;
    //广告播放完成
    public static final int AD_STATUS_EVENT_ON_VIDEO_COMPLETE = 5;
    //广告播放出错
    public static final int AD_STATUS_EVENT_ON_VIDEO_ERROR = 6;
    //广告奖励弹窗回调
    public static final int AD_STATUS_EVENT_ON_REWARD_VERIFY = 7;
    //用户在视频未播放完成的时候关闭视频
    public static final int AD_STATUS_EVENT_ON_SKIPPED_VIDEO = 8;
    //视频缓存到本地完成
    public static final int AD_STATUS_EVENT_ON_REWARD_VIDEO_CACHED = 9;
    //点击开始下载。
    public static final int AD_STATUS_EVENT_ON_IDLE = 10;
    //下载中
    public static final int AD_STATUS_EVENT_ON_DOWNLOAD_ACTIVE = 11;
    //下载暂停
    public static final int AD_STATUS_EVENT_ON_DOWNLOAD_PAUSED = 12;
    //下载失败
    public static final int AD_STATUS_EVENT_ON_DOWNLOAD_FAILED = 13;
    //下载完成
    public static final int AD_STATUS_EVENT_ON_DOWNLOAD_FINISHED = 14;
    //安装完成
    public static final int AD_STATUS_EVENT_ON_INSTALLED = 15;

    /**
     * Fixes the id for the lifetime of the instance, so every event from this ad carries the same
     * mId.
     */
    private OneAd (AdSlot adSlot) {
        mAdSlot = adSlot;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(ArticleApplication.getAppContext());
        mId = randId();
    }

    /**
     * Returns the id that tags this ad's listener events, letting a caller match incoming events
     * to this instance.
     */
    public String getId() {
        return mId;
    }
    /**
     * Builds an id of 19 random uppercase letters followed by the current time in milliseconds as
     * decimal digits. nextInt(26) yields 0 to 25, and adding 65 maps that onto 'A' to 'Z', so 0
     * gives 'A' and 25 gives 'Z'. Ids made in different milliseconds differ in their suffix even
     * when the letters repeat.
     */
    public static String randId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42244, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42244, new Class[0], String.class);
        }
        StringBuilder randBuilder = new StringBuilder();
        for (int i = 0; i < 19; ++i) {
            char c = (char) (new Random().nextInt(26) + 65);
            randBuilder.append(c);
        }
        randBuilder.append(System.currentTimeMillis());
        return randBuilder.toString();
    }

    /**
     * Starts an asynchronous request and returns at once, and the outcome reaches the caller only
     * through adStatusListener. A failure sends AD_STATUS_EVENT_ON_VIDEO_ERROR with a code and
     * message payload. A success stores the ad, attaches its playback and download listeners, then
     * sends AD_STATUS_EVENT_ON_AD_LOAD. The anonymous callbacks keep the listener, so it must stay
     * usable for as long as the ad can play or download.
     */
    public void loadRewardVideo(AdHub.AdStatusListener adStatusListener) {
        if (PatchProxy.isSupport(new Object[]{adStatusListener}, this, changeQuickRedirect, false, 42245, new Class[]{AdHub.AdStatusListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adStatusListener}, this, changeQuickRedirect, false, 42245, new Class[]{AdHub.AdStatusListener.class}, Void.TYPE);
            return;
        }
        mTTAdNative.loadRewardVideoAd(mAdSlot, new TTAdNative.RewardVideoAdListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Load failures reuse event code 6 but carry a payload such as {"code":…,"message":…},
            // whereas a playback error from onVideoError sends null, so the payload tells the two
            // cases apart.
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "loadRewardVideo error " + i + " " + s);
                // JSONObject.put and the listener can both throw; catching Throwable keeps such
                // failures inside this callback, where they are only logged.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", i);
                    jsonObject.put("message", s);
                    adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_VIDEO_ERROR, jsonObject);
                } catch (Throwable ex) {
                    Log.e(TAG, "onError error", ex);
                }
            }

            // Stores the ad and wires both of its listeners before reporting the load. A listener
            // that reacts to AD_STATUS_EVENT_ON_AD_LOAD by calling showRewardVideo therefore finds
            // the ad ready, with its events already routed.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                if (PatchProxy.isSupport(new Object[]{ttRewardVideoAd}, this, changeQuickRedirect, false, 42248, new Class[]{TTRewardVideoAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ttRewardVideoAd}, this, changeQuickRedirect, false, 42248, new Class[]{TTRewardVideoAd.class}, Void.TYPE);
                    return;
                }
                mTTRewardVideoAd = ttRewardVideoAd;
                // Each playback callback forwards one event code with the same mId; callbacks that
                // have no data send a null payload.
                mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    /**
                     * 广告展示
                     */
                    @Override
                    public void onAdShow() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42250, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42250, new Class[0], Void.TYPE);
                            return;
                        }
                        adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_AD_SHOW, null);
                    }

                    /**
                     * 广告点击
                     */
                    @Override
                    public void onAdVideoBarClick() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42251, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42251, new Class[0], Void.TYPE);
                            return;
                        }
                        adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_AD_VIDEO_BAR_CLICK, null);
                    }

                    /**
                     * 广告关闭
                     */
                    @Override
                    public void onAdClose() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42252, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42252, new Class[0], Void.TYPE);
                            return;
                        }
                        // Sent when the ad closes, whether or not the video finished; a skip also
                        // sends AD_STATUS_EVENT_ON_SKIPPED_VIDEO through onSkippedVideo.
                        adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_AD_CLOSE, null);
                    }

                    /**
                     * 视频播放完成回调
                     */
                    @Override
                    public void onVideoComplete() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42253, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42253, new Class[0], Void.TYPE);
                            return;
                        }
                        adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_VIDEO_COMPLETE, null);
                    }

                    /**
                     * 视频播放出错回调
                     */
                    @Override
                    public void onVideoError() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42254, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42254, new Class[0], Void.TYPE);
                            return;
                        }
                        adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_VIDEO_ERROR, null);
                    }

                    /**
                     * 奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称, errorCode:错误码
                     */
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(rewardVerify?(byte) 1:(byte) 0), new Integer(rewardAmount), rewardName, new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 42255, new Class[]{boolean.class, int.class, String.class, int.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(rewardVerify?(byte) 1:(byte) 0), new Integer(rewardAmount), rewardName, new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 42255, new Class[]{boolean.class, int.class, String.class, int.class, String.class}, Void.TYPE);
                            return;
                        }
                        // The payload holds rewardVerify, rewardAmount and rewardName, e.g.
                        // {"rewardVerify":true,"rewardAmount":10,"rewardName":"coin"}, and
                        // errorCode and errorMsg are not included. A null rewardName leaves that
                        // key out, because JSONObject.put with a null value removes the key.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("rewardVerify", rewardVerify);
                            jsonObject.put("rewardAmount", rewardAmount);
                            jsonObject.put("rewardName", rewardName);
                            adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_REWARD_VERIFY, jsonObject);
                        } catch (Throwable ex) {
                            Log.e(TAG, "onRewardVerify error", ex);
                        }
                    }

                    /**
                     * 视频中途用户跳过时回调
                     */
                    @Override
                    public void onSkippedVideo() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42256, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42256, new Class[0], Void.TYPE);
                            return;
                        }
                        adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_SKIPPED_VIDEO, null);
                    }
                });
                // Download callbacks report the app-download flow started from the ad; byte counts
                // go into the payload as longs, e.g. totalBytes 5242880 with currBytes 1048576
                // means one fifth has arrived.
                mTTRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onIdle() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42257, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42257, new Class[0], Void.TYPE);
                            return;
                        }
                        adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_IDLE, null);
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 42258, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 42258, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        // Active, paused and failed events share one payload shape of totalBytes,
                        // currBytes, fileName and appName, and they differ only in event code (11,
                        // 12 or 13). A null fileName or appName leaves that key out.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("totalBytes", totalBytes);
                            jsonObject.put("currBytes", currBytes);
                            jsonObject.put("fileName", fileName);
                            jsonObject.put("appName", appName);
                            adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_DOWNLOAD_ACTIVE, jsonObject);
                        } catch (Throwable ex) {
                            Log.e(TAG, "onDownloadActive error", ex);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 42259, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 42259, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("totalBytes", totalBytes);
                            jsonObject.put("currBytes", currBytes);
                            jsonObject.put("fileName", fileName);
                            jsonObject.put("appName", appName);
                            adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_DOWNLOAD_PAUSED, jsonObject);
                        } catch (Throwable ex) {
                            Log.e(TAG, "onDownloadActive error", ex);
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 42260, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 42260, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("totalBytes", totalBytes);
                            jsonObject.put("currBytes", currBytes);
                            jsonObject.put("fileName", fileName);
                            jsonObject.put("appName", appName);
                            adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_DOWNLOAD_FAILED, jsonObject);
                        } catch (Throwable ex) {
                            Log.e(TAG, "onDownloadActive error", ex);
                        }
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 42261, new Class[]{long.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 42261, new Class[]{long.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        // The finished payload has no currBytes, only the total size and the two
                        // names.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("totalBytes", totalBytes);
                            jsonObject.put("fileName", fileName);
                            jsonObject.put("appName", appName);
                            adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_DOWNLOAD_FINISHED, jsonObject);
                        } catch (Throwable ex) {
                            Log.e(TAG, "onDownloadActive error", ex);
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 42262, new Class[]{String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 42262, new Class[]{String.class, String.class}, Void.TYPE);
                            return;
                        }
                        // The install event carries only the file and app names, with no byte
                        // counts.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("fileName", fileName);
                            jsonObject.put("appName", appName);
                            adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_INSTALLED, jsonObject);
                        } catch (Throwable ex) {
                            Log.e(TAG, "onDownloadActive error", ex);
                        }
                    }
                });
                // Sent last so that both listeners are attached before any caller reacts to the
                // load.
                adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_AD_LOAD, null);
            }

            // Sent separately from the load event; a caller that wants the video stored locally
            // before showing it can wait for code 9 instead of code 1.
            @Override
            public void onRewardVideoCached() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42249, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42249, new Class[0], Void.TYPE);
                    return;
                }
                adStatusListener.onEvent(mId, AD_STATUS_EVENT_ON_REWARD_VIDEO_CACHED, null);
            }
        });

    }


    /**
     * Returns null on any exception, such as a null options object, a size object without width or
     * height, or a value that getInt, getBoolean or getString cannot read as that type. Callers
     * must check for null. Absent keys are skipped, except the two sizes, which fall back to 1080
     * by 1920.
     */
    public static OneAd create(JSONObject options) {
        if (PatchProxy.isSupport(new Object[]{options}, null, changeQuickRedirect, true, 42246, new Class[]{JSONObject.class}, OneAd.class)) {
            return (OneAd) PatchProxy.accessDispatch(new Object[]{options}, null, changeQuickRedirect, true, 42246, new Class[]{JSONObject.class}, OneAd.class);
        }
        try {
            AdSlot.Builder b = new AdSlot.Builder();
            // The has check, the null fallback of optString and the isEmpty test together mean a
            // missing or empty codeId leaves the builder's code id unset instead of failing.
            if (options.has(AD_SLOT_KEY_CODE_ID)) {
                String codeId = options.optString(AD_SLOT_KEY_CODE_ID, null);
                if (!TextUtils.isEmpty(codeId)) {
                    b.setCodeId(codeId);
                }
            }

            if (options.has(AD_SLOT_KEY_SUPPORT_DEEP_LINK)) {
                // getBoolean throws when the value cannot be read as a boolean, which sends create
                // to its catch and gives a null result.
                b.setSupportDeepLink(options.getBoolean(AD_SLOT_KEY_SUPPORT_DEEP_LINK));
            }

            if (options.has(AD_SLOT_KEY_AD_COUNT)) {
                b.setAdCount(options.getInt(AD_SLOT_KEY_AD_COUNT));
            }
            // When the object is given, both width and height must be in it:
            // {"imageAcceptedSize":{"width":720}} makes getInt throw and create return null, and
            // it does not fall back to 1080 by 1920.
            if (options.has(AD_SLOT_KEY_IMAGE_ACCEPTED_SIZE)) {
                JSONObject size = options.getJSONObject(AD_SLOT_KEY_IMAGE_ACCEPTED_SIZE);
                b.setImageAcceptedSize(size.getInt(AD_SLOT_KEY_IMAGE_ACCEPTED_SIZE_WIDTH), size.getInt(AD_SLOT_KEY_IMAGE_ACCEPTED_SIZE_HEIGHT));
            } else {
                // Default image size when the options name none.
                b.setImageAcceptedSize(1080, 1920);
            }

            if (options.has(AD_SLOT_KEY_REWARD_NAME)) {
                b.setRewardName(options.getString(AD_SLOT_KEY_REWARD_NAME));
            }
            if (options.has(AD_SLOT_KEY_REWARD_AMOUNT)) {
                b.setRewardAmount(options.getInt(AD_SLOT_KEY_REWARD_AMOUNT));
            }

            if (options.has(AD_SLOT_KEY_USER_ID)) {
                b.setUserID(options.getString(AD_SLOT_KEY_USER_ID));
            }

            if (options.has(AD_SLOT_KEY_ORIENTATION)) {
                b.setOrientation(options.getInt(AD_SLOT_KEY_ORIENTATION));
            }

            if (options.has(AD_SLOT_KEY_MEDIA_EXTRA)) {
                b.setMediaExtra(options.getString(AD_SLOT_KEY_MEDIA_EXTRA));
            }


            // Same rules as the image size: a given object needs both dimensions, and the 1080 by
            // 1920 default applies only when the key is absent.
            if (options.has(AD_SLOT_KEY_EXPRESS_VIEW_ACCEPTED_SIZE)) {
                JSONObject size = options.getJSONObject(AD_SLOT_KEY_EXPRESS_VIEW_ACCEPTED_SIZE);
                b.setExpressViewAcceptedSize(size.getInt(AD_SLOT_KEY_EXPRESS_VIEW_ACCEPTED_SIZE_WIDTH), size.getInt(AD_SLOT_KEY_EXPRESS_VIEW_ACCEPTED_SIZE_HEIGHT));
            } else {
                b.setExpressViewAcceptedSize(1080, 1920);
            }
            if (options.has(AD_SLOT_KEY_IS_AUTO_PLAY)) {
                b.setIsAutoPlay(options.getBoolean(AD_SLOT_KEY_IS_AUTO_PLAY));
            }
            if (options.has(AD_SLOT_KEY_NATIVE_AD_TYPE)) {
                b.setNativeAdType(options.getInt(AD_SLOT_KEY_NATIVE_AD_TYPE));
            }
            // Every setter has run by now, so the built slot reflects all the options that were
            // present.
            AdSlot adSlot = b.build();
            return new OneAd(adSlot);
        } catch (Exception ex) {
            Log.e(TAG, "create ad error", ex);
            return null;
        }
    }
    /**
     * Plays the stored ad in the given activity, passing customScene through unchanged. It logs
     * and returns if no load has succeeded yet, so calling it before AD_STATUS_EVENT_ON_AD_LOAD
     * has no effect.
     */
    public void showRewardVideo(Activity activity, String scene, String customScene) {
        if (PatchProxy.isSupport(new Object[]{activity, scene, customScene}, this, changeQuickRedirect, false, 42247, new Class[]{Activity.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, scene, customScene}, this, changeQuickRedirect, false, 42247, new Class[]{Activity.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (mTTRewardVideoAd == null) {
            Log.e(TAG, "showRewardVideo mTTRewardVideoAd is null");
            return;
        }
        // scene must be the exact name of a TTAdConstant.RitScenes constant. Enum.valueOf throws
        // IllegalArgumentException for an unknown name and NullPointerException for null, and
        // nothing in this method catches either.
        mTTRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.valueOf(scene), customScene);
    }

}

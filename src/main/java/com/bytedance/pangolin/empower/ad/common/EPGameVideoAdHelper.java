/*
 * Loads and shows a rewarded video through the TTAdSdk native ad API for a mini-game ad model, and
 * relays the video's lifecycle to the model and to an optional event callback. loadVideoAd passes
 * the model to the base loader's prepareAd, and onCodeIdReady builds an AdSlot from the given code
 * id and requests the ad. A loaded ad is stored in rewardVideoAd, the model gets a "loaded" state,
 * and bindVideoAdListeners attaches listeners to it. showVideoAd plays the stored ad while the
 * inherited playing flag is false; closing it sends the close state and destroyVideoAd clears the
 * ad, so each show needs a fresh load.
 */
package com.bytedance.pangolin.empower.ad.common;

import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.bytedance.pangolin.empower.AbstractVideoAdLoader;
import com.bytedance.pangolin.empower.AdUtils;
import com.bytedance.pangolin.empower.EPLogger;
import com.bytedance.pangolin.empower.EPSettings;
import com.bytedance.pangolin.empower.VideoStatusReporter;
import com.bytedance.pangolin.empower.ad.callback.AdVideoEventCallback;
import com.bytedance.pangolin.empower.user.EPUserInfoManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.ad.manager.GameAdManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONObject;

/**
 * Every method here except the constructor, including those of the anonymous listeners, first asks
 * the Robust PatchProxy whether it supports a dispatch for the call; if so the same arguments are
 * dispatched through it and the normal body is skipped.
 */
public class EPGameVideoAdHelper extends AbstractVideoAdLoader {
    /**
     * Static and shared by all instances; each anonymous listener class below declares its own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept here as well as in the base constructor so the anonymous listeners can reach it; it may
     * be null, so every use below is null-checked.
     */
    private AdVideoEventCallback videoEventCallback;
    /**
     * Created once in the constructor and reused for every load this helper makes.
     */
    private TTAdNative adNative;
    /**
     * Set only when a load succeeds and cleared by destroyVideoAd; showVideoAd and
     * bindVideoAdListeners both depend on it being non-null.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Holds the interaction listener so notifyAdClosed can replay a close; it is null before the
     * first bind and after destroyVideoAd.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardListener;

    public EPGameVideoAdHelper(GameAdManager adManager, GameAdManager.Callback adCallback, AdVideoEventCallback videoEventCallback) {
        super(adManager, adCallback, videoEventCallback);
        this.videoEventCallback = videoEventCallback;
        // getActivity() is read once here, so the ad native object stays tied to the activity
        // present at construction time.
        adNative = TTAdSdk.getAdManager().createAdNative(getActivity());
    }

    /**
     * Returns true only when an ad is loaded and not already playing; otherwise it logs, reports
     * status -3 with flag true and returns false. For example, a second call right after a
     * successful one fails because playing is already true.
     */
    @Override
    public boolean showVideoAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18044, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18044, new Class[0], Boolean.TYPE);
        }
        EPLogger.debug("tma_empower_ad", "addVideoFragmentToRoot");
        if (rewardVideoAd != null && !playing) {
            rewardVideoAd.showRewardVideoAd(getActivity());
            // Set right after showing so a repeated showVideoAd and the listener's onAdClose both
            // see the ad as active.
            playing = true;
            adCallback.onAddVideoFragment();
            return true;
        } else {
            EPLogger.error("tma_empower_ad", "addVideoFragmentToRoot");
            VideoStatusReporter.reportStatus(-3, true);
            return false;
        }
    }

    /**
     * Resets playing and drops both the ad and its listener, so showVideoAd fails and
     * notifyAdClosed does nothing until the next successful load binds new ones.
     */
    @Override
    public void destroyVideoAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18045, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18045, new Class[0], Void.TYPE);
            return;
        }
        playing = false;
        // Pairs with the onAddVideoFragment call made when showVideoAd succeeds.
        adCallback.onRemoveVideoFragment();
        rewardVideoAd = null;
        rewardListener = null;
    }

    /**
     * Runs the stored listener's onAdClose as if the SDK had closed the ad, which sends the close
     * state and destroys the ad only while playing is true; with no bound listener nothing
     * happens.
     */
    public void notifyAdClosed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18041, new Class[0], Void.TYPE);
            return;
        }
        // Read into a local so the null check and the call use the same reference.
        TTRewardVideoAd.RewardAdInteractionListener interactionListener = rewardListener;
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
    }

    /**
     * Only forwards to the base loader's prepareAd with the constant 1; the ad request itself is
     * made in onCodeIdReady.
     */
    @Override
    public void loadVideoAd(GameAdModel adModel) {
        if (PatchProxy.isSupport(new Object[]{adModel}, this, changeQuickRedirect, false, 18042, new Class[]{GameAdModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adModel}, this, changeQuickRedirect, false, 18042, new Class[]{GameAdModel.class}, Void.TYPE);
            return;
        }
        prepareAd(adModel, 1);
    }

    /**
     * Builds the request for the given code id and orientation and starts an asynchronous
     * reward-video load. The anonymous listener keeps adModel, orientation and codeId and passes
     * them to handleError on failure and to bindVideoAdListeners on success.
     */
    @Override
    public void onCodeIdReady(final GameAdModel adModel, final int orientation, final String codeId) {
        if (PatchProxy.isSupport(new Object[]{adModel, new Integer(orientation), codeId}, this, changeQuickRedirect, false, 18043, new Class[]{GameAdModel.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adModel, new Integer(orientation), codeId}, this, changeQuickRedirect, false, 18043, new Class[]{GameAdModel.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Captured as final so the load callback can put it into the "loaded" state message.
        final String adUnitId = adModel.adUnitId;
        // The reward name and an amount of 1 are fixed, the accepted sizes come from EPSettings,
        // and the user id is null when no user info is set. The ad unit id travels in the media
        // extra built by AdUtils.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("金币")
                .setRewardAmount(1)
                .setExpressViewAcceptedSize(EPSettings.INSTANCE.getExpressViewAcceptedWidth(), EPSettings.INSTANCE.getExpressViewAcceptedHeight())
                .setImageAcceptedSize(EPSettings.INSTANCE.getImageAcceptedWidth(), EPSettings.INSTANCE.getImageAcceptedHeight())
                .setUserID(EPUserInfoManager.getInstance().getUserInfo() == null ? null : EPUserInfoManager.getInstance().getUserInfo().userId)
                .setMediaExtra(AdUtils.buildExtraParams(adUnitId))
                .setOrientation(orientation)
                .build();

        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Logs the code and message, then leaves the error to the base loader's handleError
            // with the same model, orientation and code id.
            @Override
            public void onError(int i, String s) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 18046, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 18046, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                EPLogger.debug("tma_empower_ad", "onOperateVideoAd:给js发消息--onVideoAdStateChange--: state = error:");
                AppBrandLogger.e("tma_empower_ad", "state = error:" + s + " " + i);
                EPGameVideoAdHelper.this.handleError(i, adModel, orientation, codeId, s);
            }

            // Resets the base loader's retry count, then stores the ad before bindVideoAdListeners
            // runs, because that method calls setters on rewardVideoAd. The model receives state
            // "loaded" with JSON such as {"adUnitId":"u1","state":"loaded","data":{}}, and status
            // 0 with flag false is reported.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 18048, new Class[]{TTRewardVideoAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 18048, new Class[]{TTRewardVideoAd.class}, Void.TYPE);
                    return;
                }
                EPGameVideoAdHelper.this.resetRetryCount();
                rewardVideoAd = ad;
                AppBrandLogger.e("tma_empower_ad", "loaded");
                JSONObject json = new JsonBuilder()
                        .put("adUnitId", adUnitId)
                        .put("state", "loaded")
                        .put("data", new JsonBuilder().build())
                        .build();
                adModel.onAdStateChanged("loaded", json);
                VideoStatusReporter.reportStatus(0, false);
                EPGameVideoAdHelper.this.bindVideoAdListeners(adModel, codeId);
            }

            // Only logs; the ad is already usable after onRewardVideoAdLoad, since showVideoAd
            // checks only that rewardVideoAd is set.
            @Override
            public void onRewardVideoCached() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18047, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18047, new Class[0], Void.TYPE);
                    return;
                }
                EPLogger.debug("tma_empower_ad", "cached");
                AppBrandLogger.e("tma_empower_ad", "onRewardVideoCached");
            }
        });
    }

    /**
     * Attaches a new interaction listener and a download listener to the current rewardVideoAd and
     * keeps the interaction listener in rewardListener. It assumes rewardVideoAd is non-null,
     * which holds when it is called from onRewardVideoAdLoad right after the assignment.
     */
    private void bindVideoAdListeners(final GameAdModel adModel, final String codeId) {
        if (PatchProxy.isSupport(new Object[]{adModel, codeId}, this, changeQuickRedirect, false, 18040, new Class[]{GameAdModel.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adModel, codeId}, this, changeQuickRedirect, false, 18040, new Class[]{GameAdModel.class, String.class}, Void.TYPE);
            return;
        }
        EPLogger.debug("tma_empower_ad", "bindVideoAdListeners");
        rewardListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Records whether the current showing has earned a reward: onAdShow resets it,
            // onRewardVerify sets it, and onAdClose passes it to sendCloseState. For example,
            // show, verify(true), close sends true, while a close before any verify sends false.
            private boolean hasVerifyReward;

            // Resets hasVerifyReward at the start of each showing so an earlier verdict on this
            // listener cannot carry into the next close.
            @Override
            public void onAdShow() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18049, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18049, new Class[0], Void.TYPE);
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "onAdShow");
                hasVerifyReward = false;
                if (videoEventCallback != null) {
                    videoEventCallback.onAdShow(codeId);
                }
            }

            // This event and the complete, error and skip events below only log and forward codeId
            // to the event callback when one is set.
            @Override
            public void onAdVideoBarClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18050, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18050, new Class[0], Void.TYPE);
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "onAdVideoBarClick");
                if (videoEventCallback != null) {
                    videoEventCallback.onAdVideoBarClick(codeId);
                }
            }

            // Always forwards the close to the event callback, but sends the close state and
            // destroys the ad only while playing is true. Because destroyVideoAd clears playing, a
            // repeated close on this listener forwards again but sends no second close state.
            @Override
            public void onAdClose() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18051, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18051, new Class[0], Void.TYPE);
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "onAdClose");
                if (videoEventCallback != null) {
                    videoEventCallback.onAdClose(codeId);
                }
                if (playing) {
                    sendCloseState(hasVerifyReward, adModel);
                    destroyVideoAd();
                }
            }

            @Override
            public void onVideoComplete() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18052, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18052, new Class[0], Void.TYPE);
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "onVideoComplete");
                if (videoEventCallback != null) {
                    videoEventCallback.onVideoComplete(codeId);
                }
            }

            @Override
            public void onVideoError() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18053, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18053, new Class[0], Void.TYPE);
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "onVideoError");
                if (videoEventCallback != null) {
                    videoEventCallback.onVideoError(codeId);
                }
            }

            // Stores the SDK's verdict in hasVerifyReward, overwriting any earlier value, and
            // forwards the amount and name with codeId; the error code and message are not passed
            // on.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{new Byte(rewardVerify ? (byte) 1 : (byte) 0), new Integer(rewardAmount), rewardName, new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 18054, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(rewardVerify ? (byte) 1 : (byte) 0), new Integer(rewardAmount), rewardName, new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 18054, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "rewardVerify");
                hasVerifyReward = rewardVerify;
                if (videoEventCallback != null) {
                    videoEventCallback.onRewardVerify(rewardVerify, rewardAmount, rewardName, codeId);
                }
            }

            // Same handling for the three-argument form, which carries no error code or message.
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                if (PatchProxy.isSupport(new Object[]{new Byte(rewardVerify ? (byte) 1 : (byte) 0), new Integer(rewardAmount), rewardName}, this, changeQuickRedirect, false, 18055, new Class[]{Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(rewardVerify ? (byte) 1 : (byte) 0), new Integer(rewardAmount), rewardName}, this, changeQuickRedirect, false, 18055, new Class[]{Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "rewardVerify");
                hasVerifyReward = rewardVerify;
                if (videoEventCallback != null) {
                    videoEventCallback.onRewardVerify(rewardVerify, rewardAmount, rewardName, codeId);
                }
            }

            @Override
            public void onSkippedVideo() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18056, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18056, new Class[0], Void.TYPE);
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "onSkippedVideo");
                if (videoEventCallback != null) {
                    videoEventCallback.onSkippedVideo(codeId);
                }
            }
        };
        // Keeping the same object in rewardListener is what lets notifyAdClosed reach the listener
        // the SDK calls.
        rewardVideoAd.setRewardAdInteractionListener(rewardListener);

        // Download progress for app-install ads is only logged; none of these events changes the
        // ad, the listener or the playing state.
        rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onIdle() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18057, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18057, new Class[0], Void.TYPE);
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "idle");
            }

            // currBytes against totalBytes gives the progress, for example 512 of 2048 bytes is a
            // quarter, but here the values are only written to the log.
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 18058, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 18058, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "totalBytes:" + totalBytes + " currBytes:" + currBytes + " fileName:" + fileName + " appName:" + appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 18059, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 18059, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "totalBytes:" + totalBytes + " currBytes:" + currBytes + " fileName:" + fileName + " appName:" + appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 18060, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 18060, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "totalBytes:" + totalBytes + " currBytes:" + currBytes + " fileName:" + fileName + " appName:" + appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 18061, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 18061, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "totalBytes:" + totalBytes + " fileName:" + fileName + " appName:" + appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 18062, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 18062, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "fileName:" + fileName + " appName:" + appName);
            }
        });
    }
}

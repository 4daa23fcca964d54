/*
 * Requests, shows and tears down a rewarded video ad for game scenes through the TTVfNative SDK.
 * When onCodeIdReady is called with a resolved code id and orientation, it builds a VfSlot and
 * asks the SDK for the ad. On a successful load it stores the ad object, reports "loaded" to the
 * GameAdModel and binds the interaction and download listeners. showVideoAd then plays the stored
 * ad, and the listener's onClose reports the close state and resets everything through
 * destroyVideoAd. The fields rdVideoObject and rdVrListener and the inherited playing flag link
 * these steps, so a show is only accepted after a load and before the next close.
 */
package com.bytedance.pangolin.empower.ad.oppo;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.bytedance.pangolin.empower.AbstractVideoAdLoader;
import com.bytedance.pangolin.empower.AdUtils;
import com.bytedance.pangolin.empower.EPLogger;
import com.bytedance.pangolin.empower.EPSettings;
import com.bytedance.pangolin.empower.VideoStatusReporter;
import com.bytedance.pangolin.empower.ad.callback.AdVideoEventCallback;
import com.bytedance.pangolin.empower.user.EPUserInfoManager;
import com.tt.miniapp.ad.manager.GameAdManager;
import com.tt.miniapp.ad.model.AdType;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONObject;

/**
 * 游戏场景，穿山甲激励视频广告
 */
public class VFGameVideoAdHelper extends AbstractVideoAdLoader {

    /**
     * Created once in the constructor from the activity current at that moment, and reused for
     * every load request.
     */
    private TTVfNative vfNative;
    /**
     * Non-null only between a successful load and destroyVideoAd; showVideoAd treats it as "an ad
     * is ready".
     */
    private TTRdVideoObject rdVideoObject;
    /**
     * Kept so closeVideo can fire the same close handling the SDK would trigger.
     */
    private TTRdVideoObject.RdVrInteractionListener rdVrListener;
    /**
     * Also passed to the base class; it may be null, so each listener method checks it before
     * forwarding.
     */
    private AdVideoEventCallback eventCallback;

    public VFGameVideoAdHelper(GameAdManager gameAdManager, GameAdManager.Callback adCallback, AdVideoEventCallback eventCallback) {
        super(gameAdManager, adCallback, eventCallback);
        this.eventCallback = eventCallback;
        vfNative = TTVfSdk.getVfManager().createVfNative(getActivity());
    }

    @Override
    public boolean showVideoAd() {
        // Rejects a show when no ad has been loaded or one is already playing, so a second call
        // during playback returns false.
        if (rdVideoObject != null && !playing) {
            rdVideoObject.showRdVideoVr(getActivity());
            // playing must be true before the close arrives, because onClose only reports and
            // cleans up while it is set.
            playing = true;
            adCallback.onAddVideoFragment();
            return true;
        } else {
            AppBrandLogger.e("tma_empower_ad", "addVideoFragmentToRoot");
            VideoStatusReporter.reportStatus(-3, true);
            return false;
        }
    }

    @Override
    public void destroyVideoAd() {
        // Drops the ad and its listener, so another load must complete before showVideoAd can
        // succeed again.
        playing = false;
        adCallback.onRemoveVideoFragment();
        rdVideoObject = null;
        rdVrListener = null;
    }

    /**
     * Runs the bound listener's onClose by hand. It does nothing once destroyVideoAd has cleared
     * the listener or before any ad has loaded.
     */
    public void closeVideo() {
        if (rdVrListener != null) {
            rdVrListener.onClose();
        }
    }

    @Override
    public void loadVideoAd(GameAdModel adModel) {
        prepareAd(adModel, 1);
    }

    @Override
    public void onCodeIdReady(final GameAdModel adModel, final int orientation, final String codeId) {
        final String adUnitId = adModel.adUnitId;
        AdType adType = AdUtils.isGameApp() ? AdType.GAME_EXCITING_VIDEO : AdType.APP_EXCITING_VIDEO;
        // The user id is null when no user info exists, and the media extra is derived from the ad
        // unit id. Sizes come from the EPSettings values.
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)   //奖励的数量
                .setExpressViewAcceptedSize(EPSettings.INSTANCE.getExpressViewAcceptedWidth(),
                        EPSettings.INSTANCE.getExpressViewAcceptedHeight())
                .setImageAcceptedSize(EPSettings.INSTANCE.getImageAcceptedWidth(),
                        EPSettings.INSTANCE.getImageAcceptedHeight())
                .setUserID(EPUserInfoManager.getInstance().getUserInfo() == null ? null :
                        EPUserInfoManager.getInstance().getUserInfo().userId)//用户id
                .setMediaExtra(AdUtils.buildExtraParams(adUnitId)) //用户扩展信息
                .setOrientation(orientation)
                .build();
        vfNative.loadRdVideoVr(adSlot, new TTVfNative.RdVideoVfListener() {
            @Override
            public void onError(int code, final String message) {
                AppBrandLogger.d("tma_empower_ad", "onOperateVideoAd:给js发消息--onVideoAdStateChange--: state = error");
                // Hands the SDK error code and message, plus the original request inputs, to the
                // inherited error handler.
                handleError(code, adModel, orientation, codeId, message);
            }

            @Override
            public void onRdVideoVrLoad(TTRdVideoObject ad) {
                // A successful load clears the inherited retry counter so later failures start
                // counting from zero.
                resetRetryCount();
                rdVideoObject = ad;
                AppBrandLogger.d("tma_empower_ad", "onOperateVideoAd:给js发消息--onVideoAdStateChange--: state = loaded");
                // Produces {"adUnitId": <id>, "state": "loaded", "data": {}}.
                JSONObject data = new JsonBuilder().put("adUnitId", adUnitId).put("state", "loaded").put("data", new JsonBuilder().build()).build();
                adModel.onAdStateChanged("loaded", data);
                VideoStatusReporter.reportStatus(0, false);

                // Must run after rdVideoObject is assigned, since bindVideoListeners calls setters
                // on it.
                bindVideoListeners(adModel, codeId);
            }


            /**
             * 视频素材缓存成功
             */
            @Override
            public void onRdVideoCached() {
                AppBrandLogger.d("tma_empower_ad", "cached");
            }

        });
    }

    private void bindVideoListeners(final GameAdModel adModel, final String codeId) {
        rdVrListener = new TTRdVideoObject.RdVrInteractionListener() {

            // One flag per bound listener. It is reset on show, set by either onRdVerify overload
            // and read at close to report whether the reward was verified.
            private boolean hasVerifyReward;

            @Override
            public void onShow() {
                AppBrandLogger.d("tma_empower_ad", "show");
                // Clears any earlier verification so only a verify received during this showing
                // counts.
                hasVerifyReward = false;

                if (eventCallback != null) {
                    eventCallback.onAdShow(codeId);
                }
            }

            @Override
            public void onVideoBarClick() {
                AppBrandLogger.d("tma_empower_ad", "click video bar");

                if (eventCallback != null) {
                    eventCallback.onAdVideoBarClick(codeId);
                }
            }

            @Override
            public void onVideoComplete() {
                AppBrandLogger.d("tma_empower_ad", "complete");

                if (eventCallback != null) {
                    eventCallback.onVideoComplete(codeId);
                }
            }

            @Override
            public void onRdVerify(boolean verify, int amount, String name, int code, String error) {
                AppBrandLogger.d("tma_empower_ad", "rewardVerify:" + verify + " rewardAmount:" + amount + " rewardName:" + name +
                        " errorCode:" + code + " errorMsg:" + error);
                hasVerifyReward = verify;

                if (eventCallback != null) {
                    eventCallback.onRewardVerify(verify, amount, name, codeId);
                }
            }

            @Override
            public void onSkippedVideo() {
                AppBrandLogger.d("tma_empower_ad", "skip video");

                if (eventCallback != null) {
                    eventCallback.onSkippedVideo(codeId);
                }
            }

            @Override
            public void onClose() {
                AppBrandLogger.d("tma_empower_ad", "close");

                if (eventCallback != null) {
                    eventCallback.onAdClose(codeId);
                }

                // Stops a repeated close from sending state twice. On a second onClose, playing is
                // already false from destroyVideoAd, so only onAdClose is forwarded.
                if (playing) {
                    sendCloseState(hasVerifyReward, adModel);
                    // Runs after sendCloseState so the close is reported before the ad object and
                    // listener are cleared.
                    destroyVideoAd();
                }
            }

            @Override
            public void onVideoError() {
                AppBrandLogger.d("tma_empower_ad", "error");

                if (eventCallback != null) {
                    eventCallback.onVideoError(codeId);
                }
            }

            @Override
            public void onRdVerify(boolean verify, int amount, String name) {
                AppBrandLogger.d("tma_empower_ad", "rewardVerify:" + verify + " rewardAmount:" + amount + " rewardName:" + name);
                hasVerifyReward = verify;

                if (eventCallback != null) {
                    eventCallback.onRewardVerify(verify, amount, name, codeId);
                }
            }
        };
        rdVideoObject.setRdVrInteractionListener(rdVrListener);
        // Download callbacks only log. Going by the log labels, the first long is total bytes and
        // the second is current bytes.
        rdVideoObject.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                EPLogger.debug("tma_empower_ad", "idle");
            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                AppBrandLogger.d("tma_empower_ad", "totalBytes:" + l + " currBytes:" + l1 + " fileName:" + s + " appName:" + s1);
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {
                AppBrandLogger.d("tma_empower_ad", "totalBytes:" + l + " currBytes:" + l1 + " fileName:" + s + " appName:" + s1);
            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {
                AppBrandLogger.d("tma_empower_ad", "totalBytes:" + l + " currBytes:" + l1 + " fileName:" + s + " appName:" + s1);
            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {
                AppBrandLogger.d("tma_empower_ad", "totalBytes:" + l + " fileName:" + s + " appName:" + s1);
            }

            @Override
            public void onInstalled(String s, String s1) {
                AppBrandLogger.d("tma_empower_ad", "fileName:" + s + " appName:" + s1);
            }
        });
    }

}

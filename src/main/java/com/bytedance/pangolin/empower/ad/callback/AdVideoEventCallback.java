package com.bytedance.pangolin.empower.ad.callback;

/** The host app's view of a mini-game's rewarded video: what happened to the ad of one code id. */
public interface AdVideoEventCallback {
    void onAdShow(String codeId);

    void onAdVideoBarClick(String codeId);

    void onAdClose(String codeId);

    void onVideoComplete(String codeId);

    void onVideoError(String codeId);

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, String codeId);

    void onSkippedVideo(String codeId);
}

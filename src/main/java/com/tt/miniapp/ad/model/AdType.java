package com.tt.miniapp.ad.model;

/** The ad slots a mini app or mini game can ask the host for. */
public enum AdType {
    APP_BANNER,
    APP_EXCITING_VIDEO,
    APP_FEED,
    APP_INTERSTITIAL,
    APP_VIDEO_PATCH_AD_PRE,
    APP_VIDEO_PATCH_AD_POST,
    GAME_BANNER,
    GAME_EXCITING_VIDEO,
    GAME_INTERSTITIAL,
    GAME_ECOMMERCE
}

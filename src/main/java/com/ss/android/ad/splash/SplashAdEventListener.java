package com.ss.android.ad.splash;

import org.json.JSONObject;

/**
 * Receives splash ad events, identified by source tag and action label.
 */
public interface SplashAdEventListener {

    /**
     * 事件回调
     *
     * @param tag      此次事件的来源标识：广告/视频
     * @param label    此次事件的行为标识：命中缓存/开始播放/完成播放，
     */
    void onEvent(String tag, String label, long isAd, long extValue, final JSONObject metadata);
}

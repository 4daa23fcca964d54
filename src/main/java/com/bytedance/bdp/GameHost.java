package com.bytedance.bdp;

import android.graphics.Bitmap;

import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;

import org.json.JSONObject;

/** The game screen as the game's ads, launch and debugging see it. */
public interface GameHost {
    void createBannerView(GameAdModel model, AdCallback cb);

    void updateBannerView(GameAdModel model, AdCallback cb);

    void operateBannerView(GameAdModel model, AdCallback cb);

    void createVideoAd(GameAdModel model, AdCallback cb);

    void operateVideoAd(GameAdModel model, AdCallback cb);

    void operateInterstitialAd(GameAdModel model, AdCallback cb);

    void showECommerceAd(int type, String playLoc, JSONObject data, String msg, AdCallback cb);

    boolean isVideoFragmentShowing();

    /** The game's current frame; null when the engine can't give one. */
    Bitmap getSnapshot();

    void onUpdateTime(long timestamp);

    void onRemoteDebugOpen();

    void onLaunchStart();

    void onLaunchFinish();

    void onLaunchCancel();
}

package com.tt.miniapp.ad.manager;

import android.support.v4.app.FragmentActivity;

import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.tt.miniapp.ad.context.AdAppContext;

import org.json.JSONObject;

/**
 * The host's ads inside a mini game: banner, rewarded video, interstitial and e-commerce units,
 * tied to the game screen's lifecycle. The host's ad SDK implements it.
 */
public abstract class GameAdManager {
    protected final Callback callback;

    public GameAdManager(Callback callback) {
        this.callback = callback;
    }

    public abstract void createBannerView(GameAdModel model, AdCallback adCallback);

    public abstract void updateBannerView(GameAdModel model, AdCallback adCallback);

    public abstract void operateBannerView(GameAdModel model, AdCallback adCallback);

    public abstract void createVideoAd(GameAdModel model, AdCallback adCallback);

    public abstract void operateVideoAd(GameAdModel model, AdCallback adCallback);

    public abstract void operateInterstitialAd(GameAdModel model, AdCallback adCallback);

    public abstract void showECommerceAd(int position, String positionName, JSONObject adPayload, String clientKey, AdCallback adCallback);

    /** True when the ad took the back press (a full-screen video closing). */
    public abstract boolean onBackPressed();

    public abstract void onCreateActivity();

    public abstract void onResumeActivity();

    public abstract void onPauseActivity();

    public abstract void onDestroyActivity();

    public abstract void setRootViewRenderComplete();

    public abstract boolean isShowVideoFragment();

    /**
     * The game screen's side: the activity and the mini app the ads show in; it puts the
     * full-screen video fragment up and takes it down.
     */
    public interface Callback {
        FragmentActivity getActivity();

        AdAppContext getAppContext();

        void onAddVideoFragment();

        void onRemoveVideoFragment();
    }
}

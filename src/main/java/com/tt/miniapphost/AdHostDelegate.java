package com.tt.miniapphost;

import com.bytedance.bdp.BaseViewController;
import com.bytedance.bdp.TitleBar;
import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;

import org.json.JSONObject;

/**
 * The delegate of a host activity that runs a mini game's ads: it loads, shows, clicks, closes,
 * reports and destroys the game's ads and requests e-commerce ads, answering through the ad callback.
 */
public interface AdHostDelegate {
    void loadAd(GameAdModel model, AdCallback callback);

    void showAd(GameAdModel model, AdCallback callback);

    void clickAd(GameAdModel model, AdCallback callback);

    void closeAd(GameAdModel model, AdCallback callback);

    void reportAd(GameAdModel model, AdCallback callback);

    void destroyAd(GameAdModel model, AdCallback callback);

    void requestAd(int requestType, String adUnitId, JSONObject requestData, String processId, AdCallback callback);

    /** The view controller of the activity's mini-app window (its title bar and capsule). */
    BaseViewController getViewController();

    /** The activity's title bar; null while it has none. */
    TitleBar getTitleBar();
}

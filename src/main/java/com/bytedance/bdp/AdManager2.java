package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiBase;

import org.json.JSONObject;

import java.util.List;

/**
 * The running app's ads, a service of its context: the host's ad landing-site / download manager and
 * its ad-tracking handler, each made once on first use by createAdService / createTrackUrlsHandler
 * (a subclass asks the host's ad service). Without a manager ads are not supported in this app;
 * without a handler no url is tracked.
 */
public class AdManager2 extends ApiBase<BaseTask> {
    private AdSiteDxppManager adService;
    private AdTrackUrlsHandler trackUrlsHandler;
    private boolean made;

    public AdManager2(BaseTask context) {
        super(context);
    }

    public BaseTask getAppContext() {
        return getContext();
    }

    /** Runs when the app opens a schema; this base has nothing to do then. */
    public void prepare() {
    }

    public AdSiteDxppManager createAdService() {
        return null;
    }

    public AdTrackUrlsHandler createTrackUrlsHandler() {
        return null;
    }

    private synchronized void make() {
        if (!made) {
            made = true;
            adService = createAdService();
            trackUrlsHandler = createTrackUrlsHandler();
        }
    }

    public boolean isAdSupported() {
        make();
        return adService != null;
    }

    /** dxppAd: the host's manager downloads the ad's app; without one the callback gets -1 (not supported). */
    public void loadAd(AdInfo adInfo, LogCallback<?> callback) {
        make();
        if (adService == null) {
            callback.log(-1, "not supported", null);
        } else {
            adService.download(adInfo, callback);
        }
    }

    /** subscribeAppAd: the host's manager tells the listener of the ad app's state. */
    public void loadAdWithListener(AdInfo adInfo, AdStateListener listener, LogCallback<?> callback) {
        make();
        if (adService == null) {
            callback.log(-1, "not supported", null);
        } else {
            adService.subscribe(adInfo, listener, callback);
        }
    }

    /** unsubscribeAppAd: the host's manager stops telling of the ad app. */
    public void reportAd(AdInfo adInfo, LogCallback<?> callback) {
        make();
        if (adService == null) {
            callback.log(-1, "not supported", null);
        } else {
            adService.unsubscribe(adInfo, callback);
        }
    }

    /** Sends the ad's track urls through the host; false when the host tracks none. */
    public boolean trackUrls(List<String> urls, JSONObject params) {
        make();
        return trackUrlsHandler != null && trackUrlsHandler.trackUrls(urls, params);
    }
}

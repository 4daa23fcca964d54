package com.bytedance.bdp;

/**
 * The host's ad landing-site / app-download manager, made by the host's ad service; none means ads
 * are not supported in this app. Each call answers through its callback's code (-1: not supported,
 * -2: the host's process could not be reached, else the outcome with its throwable if any).
 */
public interface AdSiteDxppManager {
    /** Downloads (or opens) the ad's app (dxppAd). */
    void download(AdInfo adInfo, LogCallback<?> callback);

    /** Follows the ad app's download state, told to the listener (subscribeAppAd). */
    void subscribe(AdInfo adInfo, AdStateListener listener, LogCallback<?> callback);

    /** Stops following the ad app (unsubscribeAppAd). */
    void unsubscribe(AdInfo adInfo, LogCallback<?> callback);
}

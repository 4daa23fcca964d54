package com.bytedance.bdp;

/**
 * The host's ad landing-site / app-download manager, made by the host's ad service; none means ads
 * are not supported in this app.
 */
public interface AdSiteDxppManager {
}

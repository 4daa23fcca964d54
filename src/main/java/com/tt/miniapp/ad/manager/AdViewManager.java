package com.tt.miniapp.ad.manager;

/**
 * The host's manager of ad views (banner / feed) placed in a page, made by the host's ad service.
 */
public interface AdViewManager {
    /** What the ad views are made for. */
    final class AdViewManagerOptions {
    }
}

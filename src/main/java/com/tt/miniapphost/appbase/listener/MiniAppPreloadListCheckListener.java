package com.tt.miniapphost.appbase.listener;

/** Told when a list of apps handed in for preloading (Bdp.preloadApp) is rejected, with the reason. */
public interface MiniAppPreloadListCheckListener {
    void onPreloadMiniAppListInvalid(String reason);
}

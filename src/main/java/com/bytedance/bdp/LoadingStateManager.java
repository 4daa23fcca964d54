package com.bytedance.bdp;

/**
 * The loading state of the running mini app: whether a sub-package download is being requested.
 */
public class LoadingStateManager {
    private static final LoadingStateManager INSTANCE = new LoadingStateManager();
    private volatile boolean downloadRequesting;

    public static LoadingStateManager getInstance() {
        return INSTANCE;
    }

    public void setDownloadRequesting(boolean downloadRequesting) {
        this.downloadRequesting = downloadRequesting;
    }
}

/*
 * Stand-in for the maker's short-video local proxy server (not served; a proxy server is not
 * rebuilt): it hands back the video's own url, so the player fetches it directly.
 */
package com.toutiao.proxyserver;

public class VideoProxy {
    private static final VideoProxy sInstance = new VideoProxy();
    private boolean mStarted;

    public static VideoProxy getInstance() {
        return sInstance;
    }

    public void start() {
        mStarted = true;
    }

    public String getProxyUrl(String key, String[] urls) {
        if (urls == null) {
            return null;
        }
        for (String url : urls) {
            if (url != null && url.length() > 0) {
                return url;
            }
        }
        return null;
    }
}

/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: the same bandwidth average as ConnectionClassManager, kept apart for downloads from
 * the content delivery hosts (images, media).
 */
package com.bytedance.frameworks.baselib.network.connectionclass;

public class CdnConnectionClassManager extends ConnectionClassManager {
    private static final CdnConnectionClassManager sInstance = new CdnConnectionClassManager();

    private CdnConnectionClassManager() {
    }

    public static CdnConnectionClassManager getInstance() {
        return sInstance;
    }
}

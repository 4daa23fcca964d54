package com.ss.android.newmedia.download.addownload;

import java.util.HashMap;
import java.util.Map;

/**
 * The deep links of the ads whose apps are being downloaded, by package name: a later link for
 * the same package replaces the earlier one.
 */
public class AdDeepLinkManager {
    private static AdDeepLinkManager sInstance;
    private final Map<String, AdDeepLink> mDeepLinks = new HashMap<>();

    public static synchronized AdDeepLinkManager inst() {
        if (sInstance == null) {
            sInstance = new AdDeepLinkManager();
        }
        return sInstance;
    }

    public synchronized void addDeepLink(String packageName, AdDeepLink deepLink) {
        if (packageName == null || packageName.isEmpty() || deepLink == null) {
            return;
        }
        mDeepLinks.put(packageName, deepLink);
    }
}

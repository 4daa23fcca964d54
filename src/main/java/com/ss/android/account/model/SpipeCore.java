package com.ss.android.account.model;

/**
 * The app id the account and ad links are built on (the scheme of the app's own links), set once
 * by the Application.
 */
public class SpipeCore {
    private static String sAppId;

    public static String getAppId() {
        return sAppId;
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }
}

/* Stand-in for the install-attribution (TrackingIO) SDK (outside code and service, not served): it reports nothing and only keeps the last account it was told about. */
package com.reyun.tracking.sdk;

public class Tracking {
    private static String sAccountId;

    public static void setRegisterWithAccountID(String accountId) {
        sAccountId = accountId;
    }

    public static void setLoginSuccessBusiness(String accountId) {
        sAccountId = accountId;
    }

    public static String getAccountId() {
        return sAccountId;
    }
}

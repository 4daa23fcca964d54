package com.bytedance.sdk.dp.proguard.model;

/** The account values read from the SDK's config file (partner, secure key, app id). */
public class SdkConfig {
    public String partner;
    public String secureKey;
    public String appId;

    @Override
    public String toString() {
        return "SdkConfig{partner='" + partner + "', secureKey='" + secureKey + "', appId='" + appId + "'}";
    }
}

package com.bytedance.sdk.dp.proguard.util;

import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.config.DPGlobalConfig;

import java.net.URLEncoder;

/**
 * The partner id a request is made for: the one given, or the SDK's own from its init config.
 */
public final class PartnerUtils {
    private PartnerUtils() {
    }

    public static String getPartner(String partner) {
        return TextUtils.isEmpty(partner) ? DPGlobalConfig.appId : partner;
    }

    public static String encodePartner(String partner) {
        return encode(getPartner(partner));
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}

package com.ss.android.common.applog;

import com.bytedance.common.utility.DigestUtils;

import java.security.MessageDigest;

/**
 * Stand-in for the request signer of the maker's anti-spam SDK (whose algorithm is its own and is
 * not rebuilt): it signs with the SHA-1 hex (40 characters) of the time, URL, key/value pairs and
 * device id, so that equal requests sign alike and any change changes the signature.
 */
public class UserInfo {
    private UserInfo() {
    }

    public static String getUserInfo(int ts, String url, String[] keyValues, String deviceId) {
        StringBuilder sb = new StringBuilder();
        sb.append(ts).append('\n').append(url).append('\n');
        if (keyValues != null) {
            for (String s : keyValues) {
                sb.append(s).append('&');
            }
        }
        sb.append('\n').append(deviceId);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return DigestUtils.toHexString(md.digest(sb.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Packs the device id and the current token, user id and user type into newline-separated
 * key:value text and encrypts it. DebugFlags reads debug switches by reflection from a debug tool
 * class that may not be present.
 */
package com.bytedance.sdk.dp.proguard.config;

import android.util.Base64;

import com.bytedance.sdk.dp.proguard.util.AesCipher;
import com.bytedance.sdk.dp.proguard.util.DeviceInfo;
import com.bytedance.sdk.dp.proguard.util.HashUtils;
import com.bytedance.sdk.dp.proguard.util.ReflectUtils;

public class SessionInfo {

    public static String buildSessionInfo() {
        return encrypt("did:" + DeviceInfo.getDid()
                + "\n" + "token:" + TokenManager.getInstance().getToken()
                + "\n" + "user_id:" + TokenManager.getInstance().getUserId()
                + "\n" + "user_type:" + TokenManager.getInstance().getUserType()
                + "\n");
    }

    /**
     * Each call makes a fresh random short key and puts it in clear ahead of the Base64
     * ciphertext, so every result carries its own key; Base64.DEFAULT wraps long output with line
     * breaks.
     */
    private static String encrypt(String value) {
        String shortKey = HashUtils.buildShortKey(HashUtils.generateRandomId());
        return shortKey + Base64.encodeToString(AesCipher.encrypt(value, shortKey), Base64.DEFAULT);
    }

    public static class DebugFlags {

        /**
         * Any failure to find or read the field, including the class being absent, counts as
         * encryption switched on.
         */
        public static boolean isApiEncrypted() {
            try {
                return (Boolean) ReflectUtils.forName("com.bytedance.sdk.dp.DPDebugTools")
                        .field("sApiEncrypt")
                        .get();
            } catch (Throwable ignored) {
                return true;
            }
        }

        /**
         * Returns null whenever the class or field cannot be read.
         */
        public static String getDebugHost() {
            try {
                return (String) ReflectUtils.forName("com.bytedance.sdk.dp.DPDebugTools")
                        .field("sHost")
                        .get();
            } catch (Throwable ignored) {
                return null;
            }
        }
    }
}

package com.bytedance.sdk.dp.proguard.util;

import java.nio.charset.StandardCharsets;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) for the extra data the SDK hands the host and later reads back; the
 * 16-character key also serves as the IV. A failure gives an empty result.
 */
public final class AesCipher {
    private AesCipher() {
    }

    public static byte[] encrypt(String text, String key) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static byte[] decrypt(byte[] data, String key) {
        try {
            return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return cipher;
    }
}

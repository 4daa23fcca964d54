/*
 * Hash, random-id and string-encryption helpers built on MessageDigest, a shared Random and
 * AesCipher. md5 and sha1 both go through digest, which returns null for empty input or on
 * failure, and toHexString turns those bytes into uppercase hex or an empty string, so md5Hex and
 * hashSortedStrings return "" instead of throwing. buildShortKey derives a 16-character key from
 * DPGlobalConfig.appKey and a caller string, and encrypt and decrypt pass that key to AesCipher
 * with Base64 around the ciphertext, so both directions need the same second argument and the same
 * app key.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.util.Base64;

import com.bytedance.sdk.dp.proguard.config.DPGlobalConfig;
import com.bytedance.sdk.dp.proguard.config.SessionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class HashUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Uppercase digits, so every string from toHexString is uppercase; buildShortKey lowercases
     * its own result.
     */
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Shared generator seeded from the nanosecond clock at class load; it only picks the length in
     * generateRandomId.
     */
    private static Random random = new Random(System.nanoTime());

    public static String generateRandomId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24144, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24144, new Class[0], String.class);
        } else if (!SessionInfo.DebugFlags.isApiEncrypted()) {
            // With API encryption off, no id is produced and callers receive an empty string.
            return "";
        } else {
            // nextInt(7) yields 0 to 6, so the id is 6 to 12 characters long.
            int nextInt = random.nextInt(7) + 6;
            try {
                String md5Hex = md5Hex(UUID.randomUUID().toString());
                // md5Hex of a UUID string is 32 characters, so the prefix branch is the normal
                // path; an empty md5Hex result is returned whole.
                if (md5Hex.length() <= nextInt) {
                    return md5Hex;
                }
                return md5Hex.substring(0, nextInt);
            } catch (Throwable th) {
                // On failure the chosen length itself is returned, e.g. "9".
                return "" + nextInt;
            }
        }
    }

    public static String generateShortUuid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24145, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24145, new Class[0], String.class);
        }
        try {
            String uuid = UUID.randomUUID().toString();
            // A UUID string has 36 characters; this keeps characters 1 to 3 plus the last 4, e.g.
            // 123e4567-e89b-12d3-a456-426614174000 gives 23e4000.
            return uuid.substring(1, 4) + uuid.substring(uuid.length() - 4);
        } catch (Throwable th) {
            return String.valueOf(System.currentTimeMillis());
        }
    }

    public static String hashSortedStrings(String... strArr) {
        if (PatchProxy.isSupport(new Object[]{strArr}, null, changeQuickRedirect, true, 24146, new Class[]{String[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{strArr}, null, changeQuickRedirect, true, 24146, new Class[]{String[].class}, String.class);
        } else if (strArr != null && strArr.length > 0) {
            try {
                // Null entries are dropped before sorting.
                List<String> arrayList = new ArrayList<>();
                for (String str : strArr) {
                    if (str != null) {
                        arrayList.add(str);
                    }
                }
                // Sorting makes the hash independent of argument order: (b, a) and (a, b) both
                // hash "ab".
                Collections.sort(arrayList);
                StringBuilder sb = new StringBuilder();
                for (String str2 : arrayList) {
                    sb.append(str2);
                }
                // SHA1 of the default-charset bytes as 40 hex characters; if the joined string is
                // empty, sha1 returns null and the result is "".
                return toHexString(sha1(sb.toString().getBytes()));
            } catch (Throwable th) {
                return "";
            }
        } else {
            return "";
        }
    }

    public static byte[] sha1(byte[] bArr) {
        if (PatchProxy.isSupport(new Object[]{bArr}, null, changeQuickRedirect, true, 24147, new Class[]{byte[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bArr}, null, changeQuickRedirect, true, 24147, new Class[]{byte[].class}, byte[].class);
        } else if (bArr == null || bArr.length <= 0) {
            return null;
        } else {
            // digest returns null if the SHA1 algorithm is unavailable.
            return digest(bArr, "SHA1");
        }
    }

    public static String md5Hex(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 24148, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 24148, new Class[]{String.class}, String.class);
        } else if (str == null || str.length() <= 0) {
            return "";
        } else {
            // The string is encoded with the platform default charset before hashing.
            return md5Hex(str.getBytes());
        }
    }

    public static String md5Hex(byte[] bArr) {
        if (PatchProxy.isSupport(new Object[]{bArr}, null, changeQuickRedirect, true, 24149, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bArr}, null, changeQuickRedirect, true, 24149, new Class[]{byte[].class}, String.class);
        } else if (bArr == null || bArr.length <= 0) {
            return "";
        } else {
            try {
                // toHexString maps a null digest to "", so an unavailable MD5 also ends as an
                // empty string here rather than an exception.
                return toHexString(md5(bArr));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static byte[] md5(byte[] bArr) {
        if (PatchProxy.isSupport(new Object[]{bArr}, null, changeQuickRedirect, true, 24150, new Class[]{byte[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bArr}, null, changeQuickRedirect, true, 24150, new Class[]{byte[].class}, byte[].class);
        }
        // No empty check of its own, because digest already returns null for null or empty input.
        return digest(bArr, "MD5");
    }

    private static byte[] digest(byte[] bArr, String str) {
        if (PatchProxy.isSupport(new Object[]{bArr, str}, null, changeQuickRedirect, true, 24151, new Class[]{byte[].class, String.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bArr, str}, null, changeQuickRedirect, true, 24151, new Class[]{byte[].class, String.class}, byte[].class);
        } else if (bArr == null || bArr.length <= 0) {
            return null;
        } else {
            try {
                // A new MessageDigest is created on each call, so no digest state is shared
                // between callers.
                MessageDigest instance = MessageDigest.getInstance(str);
                instance.update(bArr);
                return instance.digest();
            } catch (Throwable th) {
                return null;
            }
        }
    }

    private static String toHexString(byte[] bArr) {
        if (PatchProxy.isSupport(new Object[]{bArr}, null, changeQuickRedirect, true, 24152, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bArr}, null, changeQuickRedirect, true, 24152, new Class[]{byte[].class}, String.class);
        } else if (bArr == null) {
            return "";
        } else {
            int length = bArr.length;
            if (length <= 0) {
                return "";
            }
            // Two output characters per input byte.
            char[] cArr = new char[(length << 1)];
            int i = 0;
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = i + 1;
                // The & 15 after the shift removes sign extension: byte 0xFF is -1, -1 >> 4 is
                // still -1, and & 15 gives 15, so 'F'; byte 0x3A gives '3' then 'A'.
                cArr[i] = hexDigits[(bArr[i2] >> 4) & 15];
                i = i3 + 1;
                cArr[i3] = hexDigits[bArr[i2] & 15];
            }
            return new String(cArr);
        }
    }

    public static String buildShortKey(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 24153, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 24153, new Class[]{String.class}, String.class);
        }
        // appKey and str are joined, hashed to 32 hex characters, lowercased, and cut to the first
        // 16; a null appKey is formatted as the text "null".
        return md5Hex(String.format(Locale.getDefault(), "%s%s", new Object[]{DPGlobalConfig.appKey, str})).toLowerCase().substring(0, 16);
    }

    public static String encrypt(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, 24154, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, 24154, new Class[]{String.class, String.class}, String.class);
        }
        // Flag 0 is Base64.DEFAULT, which inserts line breaks in long output; decrypt decodes with
        // the same flag.
        return Base64.encodeToString(AesCipher.encrypt(str, buildShortKey(str2)), 0);
    }

    public static String decrypt(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, 24155, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, 24155, new Class[]{String.class, String.class}, String.class);
        }
        // The key is rebuilt from str2, so it must equal the value given to encrypt; the decrypted
        // bytes become a String in the default charset.
        return new String(AesCipher.decrypt(Base64.decode(str, 0), buildShortKey(str2)));
    }
}

/*
 * Supplies the current Unix time in seconds as a string, and builds a signature by joining three
 * strings and hashing them with SHA-1 into a 40-character lowercase hex string. Both static
 * methods first ask PatchProxy whether a hot patch is registered for their id, and if so return
 * the patched result instead of running their own body.
 */
package com.ss.android.article.msgreturn;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;

public class SignatureGenUtil {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final char[] HEX = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getTimestamp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43540, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43540, new Class[0], String.class);
        }
        // Integer division drops the milliseconds, e.g. 1234567 ms becomes "1234".
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    public static String genSign(String str, String str2, String str3) {
        if (PatchProxy.isSupport(new Object[]{str, str2, str3}, null, changeQuickRedirect, true, 43541, new Class[]{String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, str2, str3}, null, changeQuickRedirect, true, 43541, new Class[]{String.class, String.class, String.class}, String.class);
        }
        // The parts are joined with no separator, so only the combined text affects the digest; a
        // null argument becomes the text "null".
        String rawMsg = str + str2 + str3;

        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // getBytes() with no argument uses the platform default charset.
            md.update(rawMsg.getBytes());
            byte[] digest = md.digest();

            final StringBuilder result = new StringBuilder(digest.length * 2);

            for (byte item: digest) {
                // High nibble first; the mask removes the sign bits the shift copies in, e.g. byte
                // -93 (0xA3) >> 4 is -6, and & 0x0f gives 10, 'a'; the low nibble is 3, so "a3".
                result.append(HEX[(item >> 4) & 0x0f]);
                result.append(HEX[item & 0x0f]);
            }

            return result.toString();
        } catch (Exception e) {
            // A failure such as no SHA1 provider is rethrown as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}

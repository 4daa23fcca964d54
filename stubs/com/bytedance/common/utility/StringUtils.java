/*
 * Stand-in for the maker's utility SDK StringUtils (not served by any registry), written from the
 * app's callers: null-safe string checks and the small text conversions they call.
 */
package com.bytedance.common.utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public final class StringUtils {
    /** Key of the XOR transform the pay service's caller applies to its request text. */
    private static final int XOR_KEY = 5;

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String trimString(String s) {
        return s == null ? null : s.trim();
    }

    /** Byte count as a short human-readable size, e.g. 1536 gives "1.5KB". */
    public static String bytesToHuman(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /** URL-encodes the text (UTF-8). */
    public static String strEncode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Reverses the XOR transform of each character; applying it twice gives the text back. */
    public static String decryptWithXor(String s) {
        if (s == null) {
            return null;
        }
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ XOR_KEY);
        }
        return new String(chars);
    }

    /** Fills the click-track placeholder {TS} with the current time in milliseconds. */
    public static String handleAdClickTrackUrl(String url) {
        if (url == null) {
            return null;
        }
        return url.replace("{TS}", String.valueOf(System.currentTimeMillis()))
                .replace("__TS__", String.valueOf(System.currentTimeMillis()));
    }
}

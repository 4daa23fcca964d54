package com.bytedance.bdp.bdpbase.util;

/** Hex text of bytes. */
public final class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtils() {
    }

    /** Two lower-case digits a byte, most significant first. */
    public static String toHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0xf];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    /**
     * The text cut to maxLength characters with suffix (when not null) appended where it was cut;
     * with suffixInLength the suffix counts within maxLength. Null and short text come back as
     * they are.
     */
    public static String truncate(String text, int maxLength, boolean suffixInLength, String suffix) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        String end = suffix == null ? "" : suffix;
        int keep = suffixInLength ? Math.max(0, maxLength - end.length()) : maxLength;
        return text.substring(0, keep) + end;
    }
}

package com.bytedance.bdp;

import java.nio.charset.StandardCharsets;

/** Little-endian ints and UTF-8 strings read out of a byte array (a package header). */
public class ByteUtils {
    public static int readInt(byte[] bytes, int offset) {
        return (bytes[offset] & 255) | ((bytes[offset + 1] & 255) << 8) | ((bytes[offset + 2] & 255) << 16) | ((bytes[offset + 3] & 255) << 24);
    }

    public static String readString(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, StandardCharsets.UTF_8);
    }
}

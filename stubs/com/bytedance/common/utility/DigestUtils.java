/*
 * Stand-in for the maker's utility SDK DigestUtils (not served by any registry), written from the
 * app's callers: MD5 of text, bytes or a file as lowercase hex, and hex encoding.
 */
package com.bytedance.common.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private DigestUtils() {
    }

    public static String toHexString(byte[] bytes) {
        return bytes == null ? null : toHexString(bytes, 0, bytes.length);
    }

    public static String toHexString(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            return null;
        }
        if (offset < 0 || length < 0 || offset + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        char[] out = new char[length * 2];
        for (int i = 0; i < length; i++) {
            int b = bytes[offset + i] & 0xff;
            out[i * 2] = HEX[b >>> 4];
            out[i * 2 + 1] = HEX[b & 0x0f];
        }
        return new String(out);
    }

    public static String md5Hex(String s) {
        return s == null ? null : md5Hex(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5Hex(byte[] data) {
        if (data == null) {
            return null;
        }
        return toHexString(md5().digest(data));
    }

    /** MD5 of the file's content, or null when it can't be read. */
    public static String md5Hex(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return toHexString(digest.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

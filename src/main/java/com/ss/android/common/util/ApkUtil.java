package com.ss.android.common.util;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads an id-value pair of an apk's signing block (the block between the entries and the
 * central directory), where a build may carry its channel data.
 */
public class ApkUtil {
    static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    static final int EOCD_SIZE = 22;
    static final int EOCD_MAGIC = 0x06054b50;

    /** The value stored under id as UTF-8 text, or null. */
    public static String findIdStringValue(String apkPath, int id) {
        byte[] value = findIdValue(apkPath, id);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    static byte[] findIdValue(String apkPath, int id) {
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apkPath, "r")) {
            long centralDirOffset = centralDirectoryOffset(file);
            if (centralDirOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong();
            if (footer.getLong() != APK_SIG_BLOCK_MAGIC_LO || footer.getLong() != APK_SIG_BLOCK_MAGIC_HI
                    || blockSize < 24 || blockSize > centralDirOffset - 8) {
                return null;
            }
            long blockStart = centralDirOffset - blockSize - 8;
            ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                int valueLength = (int) (length - 4);
                if (pairId == id) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return value;
                }
                pairs.position(pairs.position() + valueLength);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static long centralDirectoryOffset(RandomAccessFile file) throws Exception {
        long length = file.length();
        long maxBack = Math.min(length - EOCD_SIZE, 0xFFFF);
        for (long back = 0; back <= maxBack; back++) {
            long pos = length - EOCD_SIZE - back;
            ByteBuffer eocd = read(file, pos, EOCD_SIZE);
            if (eocd.getInt(0) == EOCD_MAGIC && (eocd.getShort(20) & 0xFFFF) == back) {
                return eocd.getInt(16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long pos, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(pos);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

package com.ss.android.common.usergrowth;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * The comment of an apk (zip) file: the channel data a build may carry there.
 */
public class ApkCommentUtils {
    static final int EOCD_SIZE = 22;
    static final int EOCD_MAGIC = 0x06054b50;

    /** The file's zip comment, or null when there is none or the file is no zip. */
    public static String getComment(String apkPath) {
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apkPath, "r")) {
            long length = file.length();
            long maxBack = Math.min(length - EOCD_SIZE, 0xFFFF);
            for (long back = 0; back <= maxBack; back++) {
                long pos = length - EOCD_SIZE - back;
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) != EOCD_MAGIC) {
                    continue;
                }
                file.seek(pos + 20);
                int commentLength = Short.reverseBytes(file.readShort()) & 0xFFFF;
                if (commentLength != back) {
                    continue;
                }
                if (commentLength == 0) {
                    return null;
                }
                byte[] comment = new byte[commentLength];
                file.readFully(comment);
                return new String(comment, StandardCharsets.UTF_8);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}

package com.bytedance.common.plugin.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipFile;

/**
 * Checks on the plug-in's zip files: whether one opens as a zip, and a checksum of its bytes that
 * tells when the file changed.
 */
public class ZipUtil {
    public static boolean verifyZipFile(File file) {
        try (ZipFile zip = new ZipFile(file)) {
            return zip.size() >= 0;
        } catch (IOException e) {
            return false;
        }
    }

    public static long getZipCrc(File file) throws IOException {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) > 0) {
                crc.update(buf, 0, n);
            }
        }
        return crc.getValue();
    }
}

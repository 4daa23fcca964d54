/*
 * Stand-in for the maker's utility SDK (not served by any registry), written from the app's
 * callers: an image file's type read from its leading bytes, and saving a stream to a file.
 */
package com.bytedance.common.utility.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public enum ImageType {
        JPG, PNG, GIF, BMP, WEBP, UNKNOWN
    }

    public static ImageType getImageType(String path) {
        byte[] head = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(path)) {
            n = in.read(head);
        } catch (IOException | RuntimeException e) {
            return ImageType.UNKNOWN;
        }
        if (n >= 3 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8 && (head[2] & 0xff) == 0xff) {
            return ImageType.JPG;
        }
        if (n >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return ImageType.PNG;
        }
        if (n >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return ImageType.GIF;
        }
        if (n >= 2 && head[0] == 'B' && head[1] == 'M') {
            return ImageType.BMP;
        }
        if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return ImageType.WEBP;
        }
        return ImageType.UNKNOWN;
    }

    /** Writes the stream to dir/name, creating dir; false when it can't. The stream is closed. */
    public static boolean saveInputStream(InputStream in, String dir, String name) {
        if (in == null || dir == null || name == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(new File(folder, name))) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = input.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

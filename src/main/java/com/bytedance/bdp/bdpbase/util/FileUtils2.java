package com.bytedance.bdp.bdpbase.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the mini-app runtime: sizes of files and folders, deleting a tree, reading a stream.
 */
public class FileUtils2 {
    private FileUtils2() {
    }

    /** A file's length, or for a folder the total length of the files in it. */
    public static long getFileSize(File file) {
        return file.isDirectory() ? getFolderSize(file) : file.length();
    }

    public static long getFolderSize(File folder) {
        long size = 0;
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                size += child.isDirectory() ? getFolderSize(child) : child.length();
            }
        }
        return size;
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Writes the bytes to the file at that path, replacing what it held. */
    public static void writeBytes(String path, byte[] bytes) throws IOException {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            out.write(bytes);
        }
    }

    /** Reads the stream to its end as UTF-8 and closes it; a stream that fails to read gives "". */
    public static String readString(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies the file from to to: 0 when done, -1 when it could not be. An existing file at to is
     * replaced unless keepExisting is set (then it stays and the copy counts as done).
     */
    public static int copyFile(File from, File to, boolean keepExisting) throws IOException {
        if (!from.isFile()) {
            return -1;
        }
        FileUtils.copy(from, to, !keepExisting);
        return to.isFile() ? 0 : -1;
    }

    /** Moves the file from to to (renaming it, or copying then deleting it): 0 when done, -1 when not. */
    public static int moveFile(File from, File to, boolean keepExisting) throws IOException {
        if (keepExisting && to.exists()) {
            return 0;
        }
        if (from.renameTo(to)) {
            return 0;
        }
        int copied = copyFile(from, to, keepExisting);
        return copied == 0 && from.delete() ? 0 : -1;
    }
}

package com.bytedance.bdp.bdpbase.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the mini-app runtime: sizes of files and folders, deleting a tree, reading a stream;
 * the cipher of the more-games data file (AES/CBC over the two key parts that its ticket gives).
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

    /** Reads the file at that path; null when it can't be read. */
    public static byte[] readBytes(String path) {
        try {
            return java.nio.file.Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** The salt around a more-games ticket: the token's key parts. */
    public static String getSalt() {
        return "mg4i";
    }

    private static javax.crypto.Cipher cipher(int mode, String key, String iv) throws java.security.GeneralSecurityException {
        java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-256");
        byte[] k = java.util.Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        byte[] v = java.util.Arrays.copyOf(sha.digest(iv.getBytes(StandardCharsets.UTF_8)), 16);
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new javax.crypto.spec.SecretKeySpec(k, "AES"), new javax.crypto.spec.IvParameterSpec(v));
        return c;
    }

    /** The text enciphered with the two key parts, Base64; null when it can't be. */
    public static String replaceWithDelimiter(String key, String iv, String text) {
        try {
            byte[] out = cipher(javax.crypto.Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Reverses replaceWithDelimiter; null when the value is not enciphered with these key parts. */
    public static String decodeValue(String key, String iv, String value) {
        try {
            byte[] in = android.util.Base64.decode(value, android.util.Base64.NO_WRAP);
            return new String(cipher(javax.crypto.Cipher.DECRYPT_MODE, key, iv).doFinal(in), StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            return null;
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

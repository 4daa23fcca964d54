package com.ss.android.article.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Small file helpers: copy a stream, close quietly, read a text file. */
public class BaseFileUtils {

    /** Copies all of in to out and closes in; out stays open for the caller. */
    public static void copyWithoutOutputClosing(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            closeStream(in);
        }
    }

    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    /** The UTF-8 text of the file at path. */
    public static String readFileForString(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyWithoutOutputClosing(in, out);
        return out.toString("UTF-8");
    }
}
